/*
 * Read-only result of a version check, filled by Gson from the JSON keys named in the annotations.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * 版本更新信息
 */
public class AppUpdateInfo {

    /**
     * Keeps its default false when the reply has no new_version key.
     */
    @SerializedName("new_version")
    private boolean isNewVersion;
    /**
     * 更新内容页地址
     */
    @SerializedName("update_url")
    private String updateContent;
    /**
     * "1" 为强制更新
     */
    @SerializedName("update_type")
    private String updateType;

    public String getUpdateContent() {
        return updateContent;
    }

    public String getUpdateType() {
        return updateType;
    }

    public boolean isNewVersion() {
        return isNewVersion;
    }
}
