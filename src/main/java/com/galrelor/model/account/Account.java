/*
 * Keeps one stored login: user name, uid, login type, last login time and a password held in the
 * form produced by Base64.encode. setPassword encodes the password and getPassword decodes it
 * again on every call, so callers see the plain value while the field keeps the encoded one. The
 * four-argument constructor routes the password through setPassword and stamps the current time as
 * the last login.
 */
package com.galrelor.model.account;

import com.galrelor.utils.Base64;

public class Account {
    /**
     * The userType represents the user's login type.
     */
    public enum UserType {
        VISITOR, // 游客
        ACCOUNT, // 普通帐号
        PHONE, // 手机号码
        GOOGLE,
        FACEBOOK,
        LINE,
    }

    private String mUserName;

    private String mPassword;

    private String mUid;

    private long mLastLoginTime;

    /**
     * Defaults to ACCOUNT for the no-argument and three-argument constructors; the four-argument
     * one overwrites it with whatever it is given, null included.
     */
    private UserType mUserType = UserType.ACCOUNT;

    /**
     * Leaves every field at its default, including a last login time of 0, which makes
     * getLastLoginIntervalMillis return 0.
     */
    public Account() {

    }

    public Account(String userName,String password,String uid){
        this(userName,password,uid,UserType.ACCOUNT);
    }

    /**
     * The password must not be null, because setPassword calls getBytes on it and would throw
     * NullPointerException.
     */
    public Account(String userName,String password,String uid,UserType userType) {
        mUserName = userName;
        mUid = uid;
        mUserType = userType;
        setPassword(password);
        mLastLoginTime = System.currentTimeMillis();
    }

    /**
     * Milliseconds since the stored login time, or 0 when no time is set; e.g. a stored 1000 and a
     * clock reading of 5000 give 4000, and a stored time later than the clock gives a negative
     * value.
     */
    public long getLastLoginIntervalMillis() {
        return mLastLoginTime != 0 ? System.currentTimeMillis() - mLastLoginTime : 0;
    }

    public long getLastLoginTime() {
        return mLastLoginTime;
    }

    public String getPassword() {
        //从base64码反解密码
        return Base64.decode(mPassword);
    }

    public String getUid() {
        return mUid;
    }

    public String getUserName() {
        return mUserName;
    }

    public UserType getUserType() {
        return mUserType;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.mLastLoginTime = lastLoginTime;
    }

    /**
     * Encodes the bytes getBytes yields in the platform default charset; a null password throws
     * NullPointerException.
     */
    public void setPassword(String password) {
        //base64编码后赋值
        this.mPassword = Base64.encode(password.getBytes());
    }

    public void setUid(String uid) {
        this.mUid = uid;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public void setUserType(UserType userType) {
        this.mUserType = userType;
    }

    @Override
    public String toString() {
        return "Account{" +
                "mUserName='" + mUserName + '\'' +
                ", mPassword='" + getPassword() + '\'' +
                ", mUid='" + mUid + '\'' +
                ", mLastLoginTime=" + mLastLoginTime +
                ", mUserType=" + mUserType +
                '}';
    }
}
