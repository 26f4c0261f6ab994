package com.galrelor.permission.callback;

import java.util.List;

/**
 * Result of FPermissions.requestPermissions, split into granted and denied permissions. Both
 * methods are called for every result, granted first.
 */
public interface FPermissionCallback {

    void onPermissionsGranted(int requestCode, List<String> permissions);

    void onPermissionsDenied(int requestCode, List<String> permissions);
}
