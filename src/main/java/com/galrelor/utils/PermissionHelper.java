/*
 * Handles runtime permission work. Requests go to FPermissionRequester, file-access grants go
 * through EjPermissionActivity on Android P and above, and a dialog lists the denied permissions
 * with a link to settings. A static map filled when the class loads turns the listed permission
 * constants into display names through WrapStringUtil, and translatePermissionNames uses it to
 * build the dialog message.
 */
package com.galrelor.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.support.v4.provider.DocumentFile;

import com.galrelor.activity.EjPermissionActivity;
import com.galrelor.listener.RequestPermissionCallback;
import com.galrelor.permission.FPermissionDialog;
import com.galrelor.permission.FPermissionRequester;
import com.galrelor.permission.FPermissions;
import com.galrelor.permission.callback.FDocPermCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionHelper {

    /**
     * Maps permission constants to display strings. The strings are fetched once at class load and
     * stored, so later changes to the underlying resources are not picked up.
     */
    private static Map<String, String> sPermissionNames = new HashMap<>();

    static {
        sPermissionNames.put(Manifest.permission.READ_PHONE_STATE, WrapStringUtil.getString("ej_permission_name_read_phone_state"));
        sPermissionNames.put(Manifest.permission.READ_PHONE_NUMBERS, WrapStringUtil.getString("ej_permission_name_read_phone_num"));
        sPermissionNames.put(Manifest.permission.READ_SMS, WrapStringUtil.getString("ej_permission_name_read_sms"));
        sPermissionNames.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, WrapStringUtil.getString("ej_permission_name_write_storage"));
        sPermissionNames.put(Manifest.permission.READ_EXTERNAL_STORAGE, WrapStringUtil.getString("ej_permission_name_read_storage"));
    }

    /**
     * Request permission
     *
     * @param context
     * @param permissions
     * @param callback
     */
    public static void requestPermissions(Context context, String[] permissions, RequestPermissionCallback callback) {
        // With nothing to request, the callback still fires with two empty arrays, so callers get
        // a result in this case too.
        if (context == null || permissions == null || permissions.length <= 0) {
            if (callback != null)
                callback.onResult(new String[0], new String[0]);
            return;
        }

        FPermissionRequester.getInstance().request(context, permissions, callback);
    }

    /**
     * Request file operation permission
     *
     * On Android 9.0 and above the request goes through EjPermissionActivity,
     * below that the file's Uri is returned directly
     */
    public static void requestDocPerm(Context context, String filePath, FDocPermCallback callback) {
        // From P on, EjPermissionActivity handles the request and reports back to the callback.
        // Earlier versions answer at once with a Uri built from the file path and show no prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            EjPermissionActivity.startActionOfDocPerm(context, filePath, callback);
        } else {
            if (callback != null)
                callback.onDocPermResult(DocumentFile.fromFile(new File(filePath)).getUri());
        }
    }

    /**
     * Display dialog box
     *
     * @param context     {@link Context}
     * @param permissions requested permissions
     * @param code        requestCode
     * @param callback    cancel callback, can be empty, {@link RequestCallback}
     */
    public static void showPermissionDialog(final Context context, String[] permissions, final int code, final RequestCallback callback) {
        // Names only the permissions still denied, formatted by List.toString. For example, denied
        // READ_SMS plus an unmapped permission gives a bracketed, comma-separated list of the SMS
        // display name and the raw constant.
        String msg = WrapStringUtil.getString("ej_permission_dialog_msg",
                Arrays.asList(translatePermissionNames(FPermissions.getDeniedPermissions(context, permissions))).toString());
        new FPermissionDialog.Builder(context) //
                .setTitle(WrapStringUtil.getString("ej_permission_dialog_title")) //
                .setMessage(msg) //
                .setNegativeButton(WrapStringUtil.getString("ej_permission_dialog_negative"), view -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }) //
                .setPositiveButton(WrapStringUtil.getString("ej_permission_dialog_positive"), view -> FPermissions.startSetting(context, code)) //
                .show();
    }

    /**
     * Unmapped permissions keep their raw constant string, so the result has the same length and
     * order as the input.
     */
    public static String[] translatePermissionNames(String[] permissions) {
        List<String> names = new ArrayList<>();
        for (String p : permissions) {
            String name = sPermissionNames.get(p);
            if (name != null) {
                names.add(name);
            } else {
                names.add(p);
            }
        }
        return names.toArray(new String[0]);
    }

    /**
     * Lets callers react when the user dismisses the permission dialog with the negative button.
     */
    public interface RequestCallback {

        /**
         * cancel callback
         */
        void onCancel();
    }
}
