/*
 * Exposes methods that JavaScript in a WebView can call through @JavascriptInterface, linking web
 * pages to the SDK's account, login, web-dialog and play-timer code. Each method acts on the
 * activity or context App returns at the moment of the call. Android runs these calls on the
 * WebView's JavaScript thread, not the main thread.
 */
package com.galrelor.utils;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.galrelor.account.AccountManager;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.activity.EjWebDialogActivity;
import com.galrelor.common.App;
import com.galrelor.common.EJYXApi;
import com.galrelor.common.UserStatus;
import com.galrelor.config.AppConfig;
import com.galrelor.core.Notifier;
import com.galrelor.core.NotifyHandler;
import com.galrelor.core.PhotoUploader;
import com.galrelor.core.PlayTimerManager;
import com.galrelor.log.Logger;
import com.galrelor.model.account.Account;
import com.galrelor.widget.WebDrawerDialogManager;

public class JsInterface {

    @JavascriptInterface
    public void JavaScriptSavepassword(String account, String pass, String type) {
        // Stores the credentials sent by the page as a new Account in the default AccountManager,
        // passing the type string through unchanged.
        AccountManager manager = AccountManager.getDefault();
        Account acount = new Account(account, pass, type);
        manager.addAccount(App.getContext(), acount);
    }

    @JavascriptInterface
    public void JavaScriptRetrievePassSucceed() {
        EjLoginActivity.startAction(App.getCurActivity());
    }

    @JavascriptInterface
    public void JavaScriptToJumpLogin() {
        // Hides the web drawer before the login screen opens.
        WebDrawerDialogManager.hide();
        EjLoginActivity.startAction(App.getCurActivity());
    }

    @JavascriptInterface
    public void JavaScriptToJumppassword() {
        EjWebDialogActivity.startAction(App.getCurActivity(), AppConfig.getUserInfoUrl());
    }

    @JavascriptInterface
    public void JavascriptUploadPortrait() {
        PhotoUploader.choose(App.getCurActivity());
    }

    @JavascriptInterface
    public void JavascriptGoToout(String webUrl) {
        //跳转到外部浏览器
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
        App.getCurActivity().startActivity(intent);
    }

    @JavascriptInterface
    public void JavascriptToDown(String downloadUrl) {
        //跳转到外部浏览器
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
        App.getCurActivity().startActivity(intent);
    }

    @JavascriptInterface
    public void JavaScriptRealNameResult(String logTime) {
        Logger.d("logTime: %s", logTime);
        EjWebDialogActivity.close();
        WebDrawerDialogManager.hide();
        // Boolean.valueOf turns only true, in any letter case, into true and starts the play
        // timer. Any other value, including null, stops it.
        boolean isTrigger = Boolean.valueOf(logTime);
        if (isTrigger) {
            PlayTimerManager.getInstance().start();
        } else {
            PlayTimerManager.getInstance().stop();
        }
    }

    @JavascriptInterface
    public void JavascriptSwitchUser() {
        WebDrawerDialogManager.hide();
        NotifyHandler notifyHandler = NotifyHandler.getInstance();
        // When switching users is supported, the status is set to SWITCHING before EJYXApi.login
        // runs. Otherwise the current user is logged out.
        if (notifyHandler.isSupportSwitchUser()) {
            AppConfig.setUserStatus(UserStatus.SWITCHING);
            EJYXApi.login(App.getCurActivity());
        } else {
            Notifier.getInstance().logout(App.getCurActivity());
        }
    }
}
