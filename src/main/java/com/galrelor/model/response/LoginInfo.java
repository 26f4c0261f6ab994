/*
 * Carries the login response as Gson maps it from JSON: user name and password, a game token and
 * time, several service URLs, and flags for time logging, real-name status, new registration and
 * forced real-name checks. @SerializedName binds each annotated field to the server's key, so
 * renaming such a field keeps parsing intact, while changing an annotation value breaks it. Fields
 * without the annotation, such as valid, time, uid, accountId and isVisitor, are matched by their
 * exact field name. Keys absent from the JSON leave strings null and booleans false, and the
 * setters let values be filled in after parsing.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

public class LoginInfo {

    @SerializedName("uname")
    private String userName;

    /**
     * Read from either the pwd or the password key; if both appear, Gson keeps whichever comes
     * last, and serializing writes pwd.
     */
    @SerializedName(alternate = "password", value = "pwd")
    private String pwd;
    @SerializedName("tuijian")
    private String recommendUrl;
    @SerializedName("libaourl")
    private String giftBagUrl;
    @SerializedName("float_url")
    private String floatUrl;
    /**
     * No annotation, so Gson matches the JSON key valid exactly; time and uid below work the same
     * way.
     */
    private String valid;
    @SerializedName("gametoken")
    private String gameToken;
    @SerializedName("gameurl")
    private String gameUrl;
    @SerializedName("gonggaourl")
    private String announcementUrl;
    private String time;
    @SerializedName("userurl")
    private String userInfoUrl;
    private String uid;
    @SerializedName("orderurl")
    private String orderUrl;
    /**
     * The logtime, shiming, new_user and must_real_name booleans all stay false when their key is
     * absent from the response.
     */
    @SerializedName("logtime")
    private boolean isLogTime;
    @SerializedName("shiming")
    private boolean isRealName;
    @SerializedName("new_user")
    private boolean isRegister;
    @SerializedName("must_real_name")
    private boolean isForceRealName;

    @SerializedName("upload_url")
    private String portraitUrl;
    @SerializedName("service")
    private String gsUrl;

    /**
     * accountId and isVisitor have no annotation and bind to keys spelled exactly like the fields,
     * including the is prefix of isVisitor.
     */
    private String accountId;

    private boolean isVisitor;

    public String getAccountId() {
        return accountId;
    }

    public String getAnnouncementUrl() {
        return announcementUrl;
    }

    public String getFloatUrl() {
        return floatUrl;
    }

    public String getGameToken() {
        return gameToken;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public String getGiftBagUrl() {
        return giftBagUrl;
    }

    public String getGsUrl() {
        return gsUrl;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getPwd() {
        return pwd;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }

    public String getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public String getUserInfoUrl() {
        return userInfoUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getValid() {
        return valid;
    }

    public boolean isForceRealName() {
        return isForceRealName;
    }

    public boolean isLogTime() {
        return isLogTime;
    }

    public boolean isRealName() {
        return isRealName;
    }

    public boolean isRegister() {
        return isRegister;
    }

    public boolean isVisitor() {
        return isVisitor;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAnnouncementUrl(String announcementUrl) {
        this.announcementUrl = announcementUrl;
    }

    public void setFloatUrl(String floatUrl) {
        this.floatUrl = floatUrl;
    }

    public void setForceRealName(boolean forceRealName) {
        isForceRealName = forceRealName;
    }

    public void setGameToken(String gameToken) {
        this.gameToken = gameToken;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public void setGiftBagUrl(String giftBagUrl) {
        this.giftBagUrl = giftBagUrl;
    }

    public void setGsUrl(String gsUrl) {
        this.gsUrl = gsUrl;
    }

    public void setLogTime(boolean logTime) {
        isLogTime = logTime;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRealName(boolean realName) {
        isRealName = realName;
    }

    public void setRecommendUrl(String recommendUrl) {
        this.recommendUrl = recommendUrl;
    }

    public void setRegister(boolean register) {
        isRegister = register;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserInfoUrl(String userInfoUrl) {
        this.userInfoUrl = userInfoUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public void setVisitor(boolean visitor) {
        isVisitor = visitor;
    }
}
