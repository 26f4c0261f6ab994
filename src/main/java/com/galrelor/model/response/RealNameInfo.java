/*
 * Gson-filled real-name status: age reads 0 when its key is absent, and userType is null then.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * 用户实名信息，userType "1" 已实名，"0" 未实名
 */
public class RealNameInfo {

    @SerializedName("user_type")
    private String userType;
    private int age;

    public int getAge() {
        return age;
    }

    public String getUserType() {
        return userType;
    }
}
