/*
 * Gson-filled answer to a real-name check; only the logtime flag is read, and it is false when
 * absent.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * 实名认证应答
 */
public class CertificationRsp {

    /**
     * 是否开启游戏时长统计
     */
    @SerializedName("logtime")
    private boolean isLogTime;

    public boolean isLogTime() {
        return isLogTime;
    }
}
