// Stand-in for the Facebook SDK's ShareDialog: opens the stand-in share screen for result from the activity it
// was made with; the result comes back through CallbackManager.onActivityResult to the FacebookCallback<Sharer.Result>.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookStandInActivity;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {

    public static final int REQUEST_CODE_SHARE = 0xFB02;

    public enum Mode {
        AUTOMATIC
    }

    private final Activity mActivity;

    public ShareDialog(Activity activity) {
        mActivity = activity;
    }

    /**
     * The stand-in share screen takes links and photos alike.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerHandler(REQUEST_CODE_SHARE, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
            } else if (data == null || data.getStringExtra(FacebookStandInActivity.EXTRA_POST_ID) == null) {
                callback.onError(new FacebookException("share returned no post"));
            } else {
                callback.onSuccess(new Sharer.Result(data.getStringExtra(FacebookStandInActivity.EXTRA_POST_ID)));
            }
        });
    }

    public void show(ShareContent content, Mode mode) {
        Intent intent = new Intent(mActivity, FacebookStandInActivity.class)
                .setAction(FacebookStandInActivity.ACTION_SHARE);
        mActivity.startActivityForResult(intent, REQUEST_CODE_SHARE);
    }
}
