/*
 * Asks the server whether an app update exists and offers it in a dialog. checkUpdate sends the
 * request through CommonApiRequest. When a response is flagged as a result, its data is cast to
 * AppUpdateInfo and passed to updateApp, which hands the dialog building to the UI thread. A
 * single shared instance is created lazily through the holder class.
 */
package com.galrelor.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galrelor.Handler.Run;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.response.AppUpdateInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.widget.AppUpdateDialog;

public class AppUpdateManager {

    /**
     * Nothing is shown unless the response marks a new version. The dialog is built inside
     * Run.onUiAsync. An update type of exactly "1" sets the constraint flag. Update opens the
     * update url.
     */
    private void updateApp(final Context context, final AppUpdateInfo result) {
        if (result.isNewVersion()) {
            Run.onUiAsync(() -> new AppUpdateDialog.Builder(context)
                    .setContentUrl(result.getUpdateContent())
                    .setConstraint("1".equals(result.getUpdateType()))
                    .setPositiveListener(v -> context.startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(result.getUpdateContent()))))
                    .show());
        }
    }

    private AppUpdateManager() {
    }

    public static AppUpdateManager getInstance() {
        return Holder.INSTANCE;
    }

    public void checkUpdate(final Context context) {
        CommonApiRequest.getDefault().checkUpdate(context, new HttpRequestListener() {
            @Override
            public <T> void onResponse(RequestResult<T> result) {
                // A response without the result flag produces no dialog, and onError does nothing,
                // so request errors also produce no dialog.
                if (result.isResult()) {
                    updateApp(context, (AppUpdateInfo)result.getData());
                }
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    /**
     * The holder class is initialized only on the first call to getInstance, which creates the one
     * instance lazily without any locking.
     */
    private static class Holder {
        private static final AppUpdateManager INSTANCE = new AppUpdateManager();
    }
}
