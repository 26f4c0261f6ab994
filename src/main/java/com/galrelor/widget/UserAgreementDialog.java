/*
 * Dialog that loads the user agreement page from WebApi into a WebView. The static show helper
 * sizes the dialog from the display and shows it; onCreate then keeps outside touches from closing
 * it and wires the close icon to dismiss.
 */
package com.galrelor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.galrelor.http.WebApi;
import com.galrelor.utils.DisplayUtil;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;

/**
 * 用户协议自定义对话框（加载链接）
 */
public class UserAgreementDialog extends BaseDialog {

    public UserAgreementDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public UserAgreementDialog(@NonNull Context context) {
        super(context);
    }

    protected UserAgreementDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static UserAgreementDialog show(Context context) {
        UserAgreementDialog agreementDialog = new UserAgreementDialog(context, ResIdUtil.getStyleId(context, "EjThemeUserAgreementDialog"));
        // 设置宽高
        agreementDialog.setWidth((int) (DisplayUtil.getDisplayWidth(context) * 0.8f));
        // Example: on a 1080 x 1920 display the dialog is sized 864 by 1728 px.
        agreementDialog.setHeight((int) (DisplayUtil.getDisplayHeight(context) * 0.9f));
        agreementDialog.show();
        return agreementDialog;
    }

    @Override
    public int getLayoutId() {
        // The layout is looked up by name, and initView finds the close icon and WebView by name
        // as well.
        return ResIdUtil.getLayoutId(getContext(), "ej_view_agreement");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 点击外部不消失
        setCanceledOnTouchOutside(false);
        initView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        ImageView ivClose = ResUtil.getView(this,"ej_agreement_close_iv");
        WebView wvContent = ResUtil.getView(this,"ej_agreement_wv");
        // Outside touches are disabled in onCreate, leaving this icon as the in-dialog way to
        // close.
        ivClose.setOnClickListener(v-> dismiss());
        WebSettings webSettings = wvContent.getSettings();
        // JavaScript is turned on for the loaded agreement page.
        webSettings.setJavaScriptEnabled(true);
        // 在当前WebView中打开链接
        wvContent.setWebViewClient(new WebViewClient());
        // 加载用户协议地址URL
        wvContent.loadUrl(WebApi.getApiUserAgreement());
    }

}
