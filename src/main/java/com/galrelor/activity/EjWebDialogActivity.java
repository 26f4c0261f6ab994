/*
 * Shows the page at the launch URL in a dialog-styled screen and lets other code close it through
 * the static close(). The open page is held only weakly, and onDestroy clears that reference only
 * while it still points to this page, so a newer page opened meanwhile stays reachable.
 */
package com.galrelor.activity;

import android.content.Context;
import android.content.Intent;

import com.galrelor.Handler.Run;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;
import com.galrelor.widget.WebDrawerDialogManager;

import java.lang.ref.WeakReference;

/**
 * 对话框样式的网页，页面通过JsInterface调用SDK
 */
public class EjWebDialogActivity extends EjBaseDialogActivity {

    private static final String KEY_URL = "key_url";

    /**
     * The open page, so close() can finish it from the page's script thread.
     */
    private static WeakReference<EjWebDialogActivity> sActivity = new WeakReference<>(null);

    public static void startAction(Context context, String url) {
        Intent intent = new Intent(context, EjWebDialogActivity.class);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    /**
     * Finishes the open page, if any, on the UI thread.
     */
    public static void close() {
        final EjWebDialogActivity activity = sActivity.get();
        if (activity != null) {
            // The reference is read once into a local, so the posted finish goes to that same page
            // even if the field changes before it runs.
            Run.onUiAsync(activity::finish);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Set on every initView, so the latest opened page is the one close() finishes.
        sActivity = new WeakReference<>(this);
        ResUtil.getView(this, "ej_web_dialog_close_tv").setOnClickListener(v -> finish());
        WebDrawerDialogManager.loadPage(ResUtil.getView(this, "ej_web_dialog_wv"), getIntent().getStringExtra(KEY_URL));
    }

    @Override
    protected void onDestroy() {
        if (sActivity.get() == this) {
            sActivity.clear();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(this, "ej_activity_web_dialog");
    }
}
