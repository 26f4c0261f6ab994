/*
 * Connects the Facebook SDK to the OtherPlatformSdk interface. It covers login, sharing and
 * analytics, and reports login and share outcomes through mSdkCallbacks. onInit registers this
 * platform with PlatformManager and creates the events logger, currency, callback manager and
 * share dialog. Other methods use these fields, so onInit has to run before them. Login and share
 * results reach their FacebookCallbacks only through mCallbackManager, which receives them when
 * onActivityResult forwards the activity result. The analytics methods turn game events into
 * Facebook event names and parameter bundles, and amounts are sent in US dollars.
 */
package com.galrelor.channel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galrelor.channel.net.FacebookRequest;
import com.galrelor.config.AppConfig;
import com.galrelor.log.Logger;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareImage;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.ShareMessage;
import com.galrelor.platform.PlatformManager;
import com.galrelor.sdk.base.OtherPlatformSdk;
import com.galrelor.utils.WrapStringUtil;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Currency;

public class FacebookSdk extends OtherPlatformSdk {

    private AppEventsLogger mEventsLogger;
    private Currency mCurrency;

    private CallbackManager mCallbackManager;
    private ShareDialog mShareDialog;

    /**
     * The Context must be an Activity, because both the share dialog here and the login call cast
     * it. Another Context type throws ClassCastException.
     */
    @Override
    protected void onInit(final Context context) {
        PlatformManager.getInstance().addPlatform(this);
        // Facebook debug output follows the app's debug flag, and app-event logging is always
        // switched on.
        com.facebook.FacebookSdk.setIsDebugEnabled(AppConfig.isDebug());
        com.facebook.FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);

        mEventsLogger = AppEventsLogger.newLogger(context);
        mCurrency = Currency.getInstance("USD");

        mCallbackManager = CallbackManager.Factory.create();

        mShareDialog = new ShareDialog((Activity) context);
        // Share outcomes map to mSdkCallbacks: success to success, cancel to cancel, and any error
        // to a generic localized failure message after the exception is logged.
        mShareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                mSdkCallbacks.shareSuccess();
            }

            @Override
            public void onCancel() {
                mSdkCallbacks.shareCancel();
            }

            @Override
            public void onError(FacebookException e) {
                Logger.e(e);
                mSdkCallbacks.shareFailure(WrapStringUtil.getString("ej_msg_share_failure"));
            }
        });
    }

    @Override
    protected void onLogin(final Context context) {
        // A new login callback is registered on each login, so later results go to the one holding
        // the latest Context.
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // A Facebook login only counts once the server accepts it. The Facebook user id is
                // sent to FacebookRequest.loginVerify, which gets the SDK's login callback to
                // report the result.
                FacebookRequest.loginVerify(context, loginResult.getAccessToken().getUserId(), mSdkCallbacks.getLoginCallback());
            }

            @Override
            public void onCancel() {
                mSdkCallbacks.loginCancel();
            }

            @Override
            public void onError(FacebookException error) {
                Logger.e(error);
                mSdkCallbacks.loginFailure(error.getMessage());
            }
        });

        // NATIVE_WITH_FALLBACK tries the installed Facebook app first and falls back when it
        // cannot be used. Only the public_profile permission is requested.
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        LoginManager.getInstance().logInWithReadPermissions((Activity) context, Collections.singletonList("public_profile"));
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // Without this forwarding, login and share dialogs would finish but none of the registered
        // FacebookCallbacks would run.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onShare(Context context, ShareInfo shareInfo) {
        // Only ShareMessage and ShareImage are handled. Any other ShareInfo type returns without
        // calling a share callback.
        if (shareInfo instanceof ShareMessage) {
            ShareMessage shareMessage = (ShareMessage) shareInfo;

            // A text share is posted as a link to this app's Play Store page, built from the
            // package name, with the message as the quote.
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()))
                    .setQuote(shareMessage.message)
                    .build();

            // When the dialog cannot show this content type, the failure is reported at once
            // instead of opening the dialog.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                mShareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
            } else {
                mSdkCallbacks.shareFailure(WrapStringUtil.getString("ej_msg_share_failure"));
            }
        } else if (shareInfo instanceof ShareImage) {
            ShareImage shareImage = (ShareImage) shareInfo;

            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(shareImage.image)
                    .build();

            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();

            if (ShareDialog.canShow(SharePhotoContent.class)) {
                mShareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
            } else {
                mSdkCallbacks.shareFailure(WrapStringUtil.getString("ej_msg_share_failure"));
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // The Facebook login session is cleared when the activity is destroyed, so the next login
        // starts a new Facebook login.
        LoginManager.getInstance().logOut();
    }

    @Override
    public String getPlatformName() {
        return "facebook";
    }

    @Override
    public int getPlatformType() {
        // The value is returned as a fixed number and is not explained in this class.
        return 2;
    }

    @Override
    public boolean isSupportAutoLogin() {
        return true;
    }

    @Override
    public void onLogEvent(String event, Bundle params) {
        mEventsLogger.logEvent(event, params);
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo roleInfo) {
        // do nothing
    }

    @Override
    public void onStartLevel(String level) {
        Bundle params = new Bundle();
        params.putString("level", level);
        // This custom event uses the key "level", unlike onAchieveLevel, which uses Facebook's
        // "fb_level".
        mEventsLogger.logEvent("start_level", params);
    }

    @Override
    public void onAchieveLevel(String level) {
        Bundle params = new Bundle();
        params.putString("fb_level", level);
        mEventsLogger.logEvent("fb_mobile_level_achieved", params);
    }

    @Override
    public void onCompleteRegistration(String method) {
        Bundle params = new Bundle();
        params.putString("fb_registration_method", method);
        mEventsLogger.logEvent("fb_mobile_complete_registration", params);
    }

    @Override
    public void onStartTutorial(String tutorialId, String tutorialName) {
        Bundle params = new Bundle();
        params.putString("content_id", tutorialId);
        params.putString("content", tutorialName);
        mEventsLogger.logEvent("start_tutorial", params);
    }

    @Override
    public void onCompleteTutorial(String contentId, String contentData, boolean success) {
        Bundle params = new Bundle();
        params.putString("fb_content_id", contentId);
        // The boolean is sent as 1 or 0. contentData is not included in the event.
        params.putInt("fb_success", success ? 1 : 0);
        mEventsLogger.logEvent("fb_mobile_tutorial_completion", params);
    }

    @Override
    public void onInitiateCheckout(String productName, String amount) {
        Bundle params = new Bundle();
        params.putString("fb_content_id", productName);
        params.putString("fb_content_type", "product");
        params.putInt("fb_num_items", 1);
        params.putInt("fb_payment_info_available", 1);
        params.putString("fb_currency", mCurrency.getCurrencyCode());
        try {
            // The amount string is parsed as the event value; for example "4.99" is logged as
            // 4.99. A non-numeric amount is logged as an error and no event is sent.
            mEventsLogger.logEvent("fb_mobile_initiated_checkout", Double.valueOf(amount), params);
        } catch (NumberFormatException e) {
            Logger.e(e);
        }
    }

    @Override
    public void onPurchase(String productId, String orderId, String amount) {
        try {
            // Only the amount goes to Facebook, always in USD. productId and orderId are not sent.
            // An unparseable amount is logged and no purchase is recorded.
            mEventsLogger.logPurchase(BigDecimal.valueOf(Double.valueOf(amount)), Currency.getInstance("USD"));
        } catch (NumberFormatException e) {
            Logger.e(e);
        }
    }

    @Override
    public void onRoleUp(String roleName, String roleLevel) {
        Bundle params = new Bundle();
        params.putString("name", roleName);
        params.putString("level", roleLevel);

        // This method goes through onLogEvent instead of the logger directly, so it follows any
        // change made there.
        onLogEvent("role_up", params);
    }

    @Override
    public void onUnlockAchievement(String achievementId, String achievementDescription) {
        Bundle params = new Bundle();
        // Only the description is sent; achievementId is not part of the event.
        params.putString("fb_description", achievementDescription);
        mEventsLogger.logEvent("fb_mobile_achievement_unlocked", params);
    }

    private FacebookSdk() {

    }

    /**
     * The instance is built when getInstance first loads Holder; the private constructor blocks
     * any other instance.
     */
    private static class Holder {
        private static final FacebookSdk INSTANCE = new FacebookSdk();
    }

    public static FacebookSdk getInstance() {
        return Holder.INSTANCE;
    }
}
