/*
 * Deprecated data holder for the old login result. It adds five string fields with plain getters
 * and setters to CallbackResult's code and message, and its toString prints all seven values.
 */
package com.galrelor.model;

import com.galrelor.model.result.CallbackResult;

/**
 * 老接口（ApiListener）的登录结果，result 为 "success"、"failure" 或 "cancel"
 */
@Deprecated
public class LoginMessageinfo extends CallbackResult {

    /**
     * Holds one of the words listed in the class comment; nothing here checks the value.
     */
    private String result;
    private String time;
    private String gametoken;
    private String uid;
    /**
     * Only stored and returned here, and the setters accept null.
     */
    private String sessid;

    public String getGametoken() {
        return gametoken;
    }

    public String getResult() {
        return result;
    }

    public String getSessid() {
        return sessid;
    }

    public String getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public void setGametoken(String gametoken) {
        this.gametoken = gametoken;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSessid(String sessid) {
        this.sessid = sessid;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Prints the inherited code and message first, then each own field. A null string field
        // shows inside quotes, so a missing uid appears as uid='null'.
        return "LoginMessageinfo{" +
                "resultCode=" + getResultCode() +
                ", msg='" + getMsg() + '\'' +
                ", result='" + result + '\'' +
                ", time='" + time + '\'' +
                ", gametoken='" + gametoken + '\'' +
                ", uid='" + uid + '\'' +
                ", sessid='" + sessid + '\'' +
                '}';
    }
}
