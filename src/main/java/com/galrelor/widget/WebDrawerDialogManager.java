package com.galrelor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrelor.utils.DisplayUtil;
import com.galrelor.utils.JsInterface;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;

/**
 * 用户中心网页抽屉：从屏幕左侧滑出的网页对话框，页面通过JsInterface调用SDK。同一时间只有一个
 */
public class WebDrawerDialogManager {

    /**
     * The name under which pages reach JsInterface, here and in EjWebDialogActivity.
     */
    public static final String JS_INTERFACE_NAME = "ejsdk";

    private static BaseDialog sDialog;
    private static WebView sWebView;

    /**
     * Opens the page in a new drawer, closing any open one first. The listener, which may be null,
     * runs when the drawer goes, whoever closes it.
     */
    public static void show(Context context, final String url, DialogInterface.OnDismissListener listener) {
        hide();
        BaseDialog dialog = new BaseDialog(context, ResIdUtil.getStyleId(context, "EjThemeWebDrawer")) {
            @Override
            public int getLayoutId() {
                return ResIdUtil.getLayoutId(getContext(), "ej_view_web_drawer");
            }

            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                getWindow().setGravity(Gravity.START);
                sWebView = ResUtil.getView(this, "ej_web_drawer_wv");
                loadPage(sWebView, url);
            }
        };
        // Full height; half the width in landscape, most of it in portrait.
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        dialog.setWidth((int) (DisplayUtil.getDisplayWidth(context) * (landscape ? 0.5f : 0.85f)));
        dialog.setHeight(DisplayUtil.getDisplayHeight(context));
        dialog.setOnDismissListener(d -> {
            if (sDialog == d) {
                sDialog = null;
                sWebView = null;
            }
            if (listener != null) {
                listener.onDismiss(d);
            }
        });
        sDialog = dialog;
        dialog.show();
    }

    /**
     * Closes the open drawer, if any. Safe from the page's script thread: the dialog dismisses on
     * its own thread.
     */
    public static void hide() {
        if (sDialog != null) {
            sDialog.dismiss();
        }
    }

    /**
     * Reloads the open page, for example after a new portrait was uploaded.
     */
    public static void refresh() {
        if (sWebView != null) {
            sWebView.reload();
        }
    }

    /**
     * Loads a user-centre page whose script reaches JsInterface; links open inside the page.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public static void loadPage(WebView webView, String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new JsInterface(), JS_INTERFACE_NAME);
        webView.loadUrl(url);
    }
}
