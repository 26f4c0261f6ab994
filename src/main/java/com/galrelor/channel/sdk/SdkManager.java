/*
 * Singleton channel SDK that fans calls out to a pool of per-service SDKs. The private constructor
 * registers the Facebook, Google, MyCard, Line and official SDKs into one SdkPool, and most
 * lifecycle, role-info and analytics calls are forwarded to that pool with the same arguments.
 * Login, share and logout are instead routed to single SDKs, and the platform name, type and
 * auto-login support are all taken from GoogleSdk. Payment logs a checkout event through the pool
 * before opening PayActivity.
 */
package com.galrelor.channel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galrelor.channel.activities.PayActivity;
import com.galrelor.channel.frag.OtherLoginFragment;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.platform.Platform;
import com.galrelor.platform.PlatformManager;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.sdk.base.OtherPlatformSdk;

/**
 * SDK管理器
 */
public class SdkManager extends OtherPlatformSdk {

  /**
   * Initialization-on-demand holder: the JVM builds INSTANCE only when getInstance first touches
   * Holder, and class initialization guarantees it is built once even under concurrent calls.
   */
  private static class Holder {
    private static final SdkManager INSTANCE = new SdkManager();
  }

  private SdkPool mSdkPool = new SdkPool();

  /**
   * Registration order is the order in which SdkPool iterates, so every fanned-out call reaches
   * FacebookSdk first and OfficialSdk last.
   */
  private SdkManager() {
    mSdkPool.addSdk(FacebookSdk.getInstance());
    mSdkPool.addSdk(GoogleSdk.getInstance());
    mSdkPool.addSdk(MyCardSdk.getInstance());
    mSdkPool.addSdk(LineSdk.getInstance());
    mSdkPool.addSdk(OfficialSdk.getInstance());
  }

  @Override
  protected void onInit(Context context) {
    mSdkPool.init(context, null);
    // Hands a new OtherLoginFragment to OfficialSdk through its ExtraView builder, after the pool
    // init call has returned.
    OfficialSdk.getInstance().setExtraView(OfficialSdk.ExtraView.newBuild()
        .setOtherLoginFragment(new OtherLoginFragment()));
    // Success is reported as soon as the two calls above return; nothing here checks what the
    // pooled SDKs reported.
    mSdkCallbacks.initSuccess();
  }

  @Override
  protected void onPay(Context context, SdkPayParams params) {
    // The checkout event goes to every pooled SDK before the payment screen opens, using the
    // product name and amount from the same params.
    onInitiateCheckout(params.getProductName(), params.getAmount());
    PayActivity.startAction(context, params);
  }

  @Override
  public void logout(Activity activity) {
    super.logout(activity);

    // Only the SDK whose platform name matches the current login platform is logged out; a null
    // platform or empty name skips this step, and a name matching none of the four checked SDKs
    // leaves only the base logout done.
    Platform platform = PlatformManager.getInstance().getLoginPlatform();
    String platformName = platform == null ? null : platform.getPlatformName();
    if (!TextUtils.isEmpty(platformName)) {
      if (platformName.equals(OfficialSdk.getInstance().getPlatformName())) {
        OfficialSdk.getInstance().logout(activity);
      } else if (platformName.equals(GoogleSdk.getInstance().getPlatformName())){
        GoogleSdk.getInstance().logout(activity);
      } else if (platformName.equals(FacebookSdk.getInstance().getPlatformName())){
        FacebookSdk.getInstance().logout(activity);
      } else if (platformName.equals(LineSdk.getInstance().getPlatformName())){
        LineSdk.getInstance().logout(activity);
      }
    }
  }

  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    // The lifecycle methods from here to onNewIntent share one pattern: the inherited handler runs
    // first, then the pool repeats the call on each registered SDK.
    super.onActivityResult(activity, requestCode, resultCode, data);
    mSdkPool.onActivityResult(activity, requestCode, resultCode, data);
  }

  @Override
  public void onResume(Activity activity) {
    super.onResume(activity);
    mSdkPool.onResume(activity);
  }

  @Override
  public void onPause(Activity activity) {
    super.onPause(activity);
    mSdkPool.onPause(activity);
  }

  @Override
  public void onDestroy(Activity activity) {
    super.onDestroy(activity);
    mSdkPool.onDestroy(activity);
  }

  @Override
  public void uploadRoleInfo(Context context, RoleInfo roleInfo) {
    super.uploadRoleInfo(context, roleInfo);
    mSdkPool.uploadRoleInfo(context, roleInfo);
  }

  @Override
  public void onCreate(Activity activity) {
    super.onCreate(activity);
    mSdkPool.onCreate(activity);
  }

  @Override
  public void onStart(Activity activity) {
    super.onStart(activity);
    mSdkPool.onStart(activity);
  }

  @Override
  public void onRestart(Activity activity) {
    super.onRestart(activity);
    mSdkPool.onRestart(activity);
  }

  @Override
  public void onStop(Activity activity) {
    super.onStop(activity);
    mSdkPool.onStop(activity);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    mSdkPool.onNewIntent(intent);
  }

  public static SdkManager getInstance() {
    return Holder.INSTANCE;
  }

  public void facebookLogin(Context context, SdkLoginCallback loginCallback) {
    FacebookSdk.getInstance().login(context, loginCallback);
  }

  @Override
  public String getPlatformName() {
    // Name and type are reported as GoogleSdk's rather than values of this class's own.
    return GoogleSdk.getInstance().getPlatformName();
  }

  @Override
  public int getPlatformType() {
    return GoogleSdk.getInstance().getPlatformType();
  }

  public void googleLogin(Context context, SdkLoginCallback loginCallback) {
    GoogleSdk.getInstance().login(context, loginCallback);
  }

  @Override
  public boolean isShowFloatWindow() {
    return true;
  }

  @Override
  public boolean isSupportAutoLogin() {
    return GoogleSdk.getInstance().isSupportAutoLogin();
  }

  public void lineLogin(Context context, SdkLoginCallback loginCallback) {
    LineSdk.getInstance().login(context, loginCallback);
  }

  @Override
  public void onAchieveLevel(String level) {
    // The analytics events from here down go only to the pool, with no super call, so each
    // registered SDK receives them in registration order.
    mSdkPool.onAchieveLevel(level);
  }

  @Override
  public void onCompleteRegistration(String regMethod) {
    mSdkPool.onCompleteRegistration(regMethod);
  }

  @Override
  public void onCompleteTutorial(String tutorialId, String tutorialName, boolean success) {
    mSdkPool.onCompleteTutorial(tutorialId, tutorialName, success);
  }

  @Override
  public void onInitiateCheckout(String productName, String amount) {
    mSdkPool.onInitiateCheckout(productName, amount);
  }

  @Override
  public void onLogEvent(String eventName, Bundle params) {
    mSdkPool.onLogEvent(eventName, params);
  }

  @Override
  protected void onLogin(Context context) {
    // Default login goes through OfficialSdk with the shared login callback, while facebookLogin,
    // googleLogin and lineLogin let callers pick a platform and pass their own callback.
    OfficialSdk.getInstance().login(context, mSdkCallbacks.getLoginCallback());
  }

  @Override
  public void onPurchase(String productId, String orderId, String amount) {
    mSdkPool.onPurchase(productId, orderId, amount);
  }

  @Override
  public void onRoleUp(String roleName, String roleLevel) {
    mSdkPool.onRoleUp(roleName, roleLevel);
  }

  @Override
  protected void onShare(Context context, ShareInfo shareInfo) {
    // Sharing always goes through FacebookSdk and reports through the shared share callback.
    FacebookSdk.getInstance().share(context, shareInfo, mSdkCallbacks.getShareCallback());
  }

  @Override
  public void onStartLevel(String level) {
    mSdkPool.onStartLevel(level);
  }

  @Override
  public void onStartTutorial(String tutorialId, String tutorialName) {
    mSdkPool.onStartTutorial(tutorialId, tutorialName);
  }

  @Override
  public void onUnlockAchievement(String achievementId, String description) {
    mSdkPool.onUnlockAchievement(achievementId, description);
  }

  @Override
  public void onUserLogin(String userId) {
    mSdkPool.onUserLogin(userId);
  }
}
