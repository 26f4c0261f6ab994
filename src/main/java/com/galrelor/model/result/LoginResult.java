/*
 * Carries a login outcome to callbacks: on top of what CallbackResult holds, it adds the game
 * token, login time, uid, session id and game URL as plain strings with no checks.
 * LOGIN_CODE_SUCCESS mirrors EJYXApi.ResultCode.LOGIN_SUCCESS, so callers can compare a result
 * code against it without referring to EJYXApi.
 */
package com.galrelor.model.result;

import com.galrelor.common.EJYXApi;

public class LoginResult extends CallbackResult {

    //登录成功的结果码
    public static final int LOGIN_CODE_SUCCESS = EJYXApi.ResultCode.LOGIN_SUCCESS;

    //返回给游戏服务端，用于校验。非常重要，如果游戏需要验证用户信息必须用这个
    private String gameToken;
    //登录时间戳
    private String time;
    //用户id
    private String uid;

    //sessionId
    private String sessionId;
    private String gameUrl;


    public String getGameToken() {
        return gameToken;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public void setGameToken(String gameToken) {
        this.gameToken = gameToken;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Lists only the five fields declared here; nothing from CallbackResult appears in the text.
     */
    @Override
    public String toString() {
        return "LoginResult{" +
                "gameToken='" + gameToken + '\'' +
                ", time='" + time + '\'' +
                ", uid='" + uid + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", gameUrl='" + gameUrl + '\'' +
                '}';
    }
}
