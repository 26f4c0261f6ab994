/*
 * Static helpers for Android runtime permissions: checking one or many permissions, splitting them
 * into granted and denied, requesting the missing ones from an Activity, turning the system's
 * result arrays into callback lists, detecting "don't ask again" denials and showing a dialog that
 * leads to the settings page. requestPermissions stores its request code and callback in static
 * fields and onRequestPermissionsResult reads them. The Activity must forward its result to
 * onRequestPermissionsResult after a requestPermissions call, and only the latest request is
 * remembered.
 */
package com.galrelor.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

import com.galrelor.permission.callback.FPermissionCallback;
import com.galrelor.permission.utils.FPermissionPageUtil;
import com.galrelor.permission.utils.VersionUtil;
import com.galrelor.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FPermissions {
    private static final String TAG = "FPermissions";

    /**
     * Shared by requestPermissions and onRequestPermissionsResult; a later request overwrites both
     * this and sRequestCode.
     */
    private static FPermissionCallback sCallback;
    private static int sRequestCode;

    /**
     * Before Android M permissions are granted at install time, so the result stays true; from M
     * on, the check used depends on the app's targetSdkVersion.
     */
    public static boolean checkPermission(Context context, String permission){
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (VersionUtil.getTargetSdkVersion(context) >= Build.VERSION_CODES.M) {
                // targetSdkVersion >= Android M, use checkSelfPermission()
                result = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                // targetSdkVersion < Android M, use PermissionChecker.checkSelfPermission()
                result = PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
            }
        }

        return result;
    }

    /**
     * Returns true only if every permission passes, stopping at the first failure; an empty array
     * yields true.
     */
    public static boolean checkPermissions(Context context, String[] permissions){
        boolean result = true;
        for(String permission: permissions){
            if(!checkPermission(context, permission))
            {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * context must be an Activity because of the cast below. If every permission already passes,
     * no system request is made and the callback is not called.
     */
    public static void requestPermissions(Context context, String[] permissions, int requestCode, FPermissionCallback callback){
        int typeSize = permissions.length;
        sRequestCode = requestCode;
        sCallback = callback;
        List<String> denyPermission = new ArrayList<String>();
        for(int index = 0; index < typeSize; index++)
        {
            if(!checkPermission(context, permissions[index]))
            {
                denyPermission.add(permissions[index]);
            }
        }

        if (denyPermission.size() > 0) {
            ActivityCompat.requestPermissions((Activity) context, denyPermission.toArray(new String[0]), requestCode);
        }
    }

    public static String[] getGrantedPermissions(Context context, String[] permissions){
        List<String> grantPermission = new ArrayList<String>();
        for(String permission: permissions){
            if(checkPermission(context, permission)){
                grantPermission.add(permission);
            }
        }

        return grantPermission.toArray(new String[0]);
    }

    public static String[] getDeniedPermissions(Context context, String[] permissions){
        List<String> denyPermission = new ArrayList<String>();
        for(String permission: permissions){
            if(!checkPermission(context, permission)){
                denyPermission.add(permission);
            }
        }

        return denyPermission.toArray(new String[0]);
    }

    /**
     * Results are matched by index: permissions [A, B] with grantResults [GRANTED, DENIED] give
     * granted [A] and denied [B]; both callback methods are called, even when one list is empty.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 如果是我们自己的请求
        if (requestCode == sRequestCode) {
            // 申请的权限数组大小
            int requestSize = permissions.length;
            List<String> grantPermission = new ArrayList<String>();
            List<String> denyPermission = new ArrayList<String>();
            // 遍历申请的权限数组
            for (int index = 0; index < requestSize; index++) {
                // 如果申请的权限是被授予的 则添加到授权列表
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    grantPermission.add(permissions[index]);
                }
                // 如果不是被授予则添加到拒绝列表
                else {
                    denyPermission.add(permissions[index]);
                }
            }
            // 回调成功/失败方法
            sCallback.onPermissionsGranted(requestCode, grantPermission);
            sCallback.onPermissionsDenied(requestCode, denyPermission);
        }
    }

    /**
     * True when any denied permission no longer needs a rationale, which after a denial means the
     * user chose not to be asked again; false below Android M or for an empty list.
     */
    public static boolean somePermissionPermanentlyDenied(Activity activity, List<String> deniedPermissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String deniedPermission : deniedPermissions) {
                if (!activity.shouldShowRequestPermissionRationale(deniedPermission)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Dialog texts are looked up by resource name; the positive button opens the settings page
     * with requestCode, and the negative button has no listener.
     */
    public static void guidancePermission(Context context, String content, int requestCode) {
        FPermissionDialog.Builder builder = new FPermissionDialog.Builder(context);
        builder.setTitle(StringUtil.getString(context, "f_permission_dialog_title"))
                .setMessage(content)
                .setPositiveButton(StringUtil.getString(context, "f_permission_dialog_positive"), view -> startSetting(context, requestCode))
                .setNegativeButton(StringUtil.getString(context, "f_permission_dialog_negative"), null).show();
    }

    public static void startSetting(Context context, int requestCode) {
        FPermissionPageUtil.startPermissionsSetting(context, requestCode);
    }
}
