/*
 * Previews a text message or a bitmap and sends it through the system share chooser. startAction
 * stores the ShareInfo in a static field before starting the page, and initView and share() read
 * it from there, so a second startAction before the first page finishes changes what both pages
 * see. The outcome goes to OfficialSdk's callbacks: success on return from the chooser, failure
 * when the image cannot be stored, cancel on back or close.
 */
package com.galrelor.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelor.model.ShareImage;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.ShareMessage;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;
import com.galrelor.utils.WrapStringUtil;

/**
 * 官方分享：预览分享内容，通过系统分享面板发出
 */
public class EjShareActivity extends EjBaseDialogActivity {

    private static final int REQUEST_CODE_SHARE = 0x201;

    /**
     * The share content may hold a bitmap, so it is kept here rather than in the intent.
     */
    private static ShareInfo sShareInfo;

    public static void startAction(Context context, ShareInfo shareInfo) {
        // Overwrites any ShareInfo still held from an earlier share.
        sShareInfo = shareInfo;
        context.startActivity(new Intent(context, EjShareActivity.class));
    }

    @Override
    protected void initView() {
        super.initView();
        TextView messageTv = ResUtil.getView(this, "ej_share_message_tv");
        ImageView imageIv = ResUtil.getView(this, "ej_share_image_iv");
        // Only the view matching the content's kind is made visible here.
        if (sShareInfo instanceof ShareMessage) {
            messageTv.setText(((ShareMessage) sShareInfo).message);
            messageTv.setVisibility(View.VISIBLE);
        } else if (sShareInfo instanceof ShareImage) {
            imageIv.setImageBitmap(((ShareImage) sShareInfo).image);
            imageIv.setVisibility(View.VISIBLE);
        }
        ResUtil.getView(this, "ej_share_submit_btn").setOnClickListener(v -> share());
        ResUtil.getView(this, "ej_share_close_tv").setOnClickListener(v -> onBackPressed());
    }

    private void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (sShareInfo instanceof ShareImage) {
            // The system share targets read the picture from the media store.
            String uri = MediaStore.Images.Media.insertImage(getContentResolver(),
                    ((ShareImage) sShareInfo).image, getPackageName(), null);
            // insertImage returns null when the picture could not be stored; the failure is then
            // reported and the page closes without opening the chooser.
            if (uri == null) {
                OfficialSdk.getInstance().getSdkCallbacks().shareFailure(WrapStringUtil.getString("ej_msg_share_failure"));
                finish();
                return;
            }
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        } else {
            intent.setType("text/plain");
            // Content that is not a ShareImage is cast to ShareMessage here.
            intent.putExtra(Intent.EXTRA_TEXT, ((ShareMessage) sShareInfo).message);
        }
        // Started for a result only so onActivityResult learns when the user returns; the result
        // code is not read.
        startActivityForResult(Intent.createChooser(intent, ResUtil.getString(this, "ej_share_title")), REQUEST_CODE_SHARE);
    }

    /**
     * The share panel tells nothing about what the user did there, so returning from it counts
     * as shared.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SHARE) {
            OfficialSdk.getInstance().getSdkCallbacks().shareSuccess();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back and the close text both report a cancel.
        OfficialSdk.getInstance().getSdkCallbacks().shareCancel();
        finish();
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(this, "ej_activity_share");
    }
}
