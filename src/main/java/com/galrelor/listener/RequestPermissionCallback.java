package com.galrelor.listener;

/**
 * 权限申请结果
 */
public interface RequestPermissionCallback {

    /**
     * @param grantPermissions 已授予的权限
     * @param denyPermissions  被拒绝的权限
     */
    void onResult(String[] grantPermissions, String[] denyPermissions);
}
