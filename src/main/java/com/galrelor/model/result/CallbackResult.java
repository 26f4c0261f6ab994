/*
 * Mutable base that carries a result code and a message to SDK callbacks. Subclasses add nothing
 * or, like RealNameResult, one extra value, and resultCode is 0 until set.
 */
package com.galrelor.model.result;

/**
 * 回调结果基类：结果码（见 EJYXApi.ResultCode）与提示信息
 */
public class CallbackResult {

    private int resultCode;

    private String msg;

    public String getMsg() {
        return msg;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
