package com.galrelor.core;

import android.app.Activity;
import android.content.Intent;

import com.galrelor.common.App;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.log.Logger;
import com.galrelor.model.response.RequestResult;
import com.galrelor.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 头像上传：先让玩家选一张图片，选好后（onActivityResult）上传为头像
 */
public class PhotoUploader {

    private static final int REQUEST_CODE_CHOOSE = 0x301;

    /**
     * 打开图片选择，结果回到 activity 的 onActivityResult
     */
    public static void choose(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_CHOOSE);
    }

    /**
     * Results of other requests, and a picker closed without a choice, are ignored. The picked
     * image is copied into the cache folder and uploaded; onUploaded runs once the server accepts
     * it, and a failure is shown as a toast.
     */
    public static void upload(Activity activity, int requestCode, Intent data, Runnable onUploaded) {
        if (requestCode != REQUEST_CODE_CHOOSE || data == null || data.getData() == null) return;

        File file = new File(App.getAppCachePath("portrait"));
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            Logger.e(e);
            return;
        }

        CommonApiRequest.getDefault().uploadFile(activity, file, new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                onUploaded.run();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(activity, msg);
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(activity, msg);
            }
        });
    }
}
