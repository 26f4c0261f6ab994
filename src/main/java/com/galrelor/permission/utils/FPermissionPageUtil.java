package com.galrelor.permission.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system page where the user grants the app's permissions by hand.
 */
public class FPermissionPageUtil {

    /**
     * Opens the app's details page in Settings. From an Activity it is started for a result with
     * requestCode, so the caller can check the permissions again on return; otherwise it is started
     * in a new task.
     */
    public static void startPermissionsSetting(Context context, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
