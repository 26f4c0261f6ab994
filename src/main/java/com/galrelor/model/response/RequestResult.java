/*
 * Generic envelope of a server reply, with a getter and setter for each field and no checks
 * between them. T is the type of data, and code and result are stored independently, so neither is
 * derived from the other.
 */
package com.galrelor.model.response;

/**
 * 服务端应答：结果码、是否成功、提示信息，以及按接口解析出的数据（LoginInfo、InitInfo 等）
 */
public class RequestResult<T> {

    private int code;

    private boolean result;

    private String msg;

    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
