/*
 * Composite ChannelSdk that repeats each call on every SDK added to it. Members are kept in
 * insertion order, and every overridden method funnels through invoke, which uses ClazzUtil to
 * call the method with the given name and parameter types on each member, passing the same
 * arguments. An exception from one member is logged and the loop moves on to the next, so one
 * failing SDK does not stop the rest. addSdk does no duplicate check, so an SDK added twice
 * receives every call twice.
 */
package com.galrelor.channel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.log.Logger;
import com.galrelor.model.RoleInfo;
import com.galrelor.sdk.base.ChannelSdk;
import com.galrelor.utils.ClazzUtil;

import java.util.ArrayList;
import java.util.List;

public class SdkPool extends ChannelSdk {

  /**
   * Iteration order for every forwarded call; the same SDK may appear more than once.
   */
  private List<ChannelSdk> mSdks = new ArrayList<>();

  /**
   * The Class array must list the declared parameter types of the target method, using int.class
   * and boolean.class where it declares primitives; the values are passed as varargs, so
   * primitives arrive boxed.
   */
  private void invoke(String name, Class<?>[] clazz, Object... args) {
    for (ChannelSdk channelSdk : mSdks) {
      try {
        // Each member is wrapped separately, so a thrown exception is confined to that one SDK;
        // nothing is rethrown and the caller gets no sign of the failure.
        ClazzUtil.invoke(channelSdk, name, clazz, args);
      } catch (Exception e) {
        Logger.e(e);
      }
    }
  }

  @Override
  protected void onInit(Context context) {
    // Members receive init with the callback held in this pool's mSdkCallbacks, not with a
    // callback of their own.
    invoke("init", new Class[]{Context.class, SdkInitCallback.class}, context, mSdkCallbacks.getInitCallback());
  }

  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    invoke("onActivityResult", new Class[]{Activity.class, int.class, int.class, Intent.class}, activity, requestCode, resultCode, data);
  }

  @Override
  public void onCompleteTutorial(String tutorialId, String tutorialName, boolean success) {
    invoke("onCompleteTutorial", new Class[]{String.class, String.class, boolean.class}, tutorialId, tutorialName, success);
  }

  /**
   * Appends without a duplicate check; SdkManager adds all of its members in its constructor,
   * before any call is forwarded.
   */
  public void addSdk(ChannelSdk sdk) {
    mSdks.add(sdk);
  }

  @Override
  public void logout(Activity activity) {
    // Unlike SdkManager.logout, which picks one SDK by platform name, this calls logout on every
    // member.
    invoke("logout", new Class[]{Activity.class}, activity);
  }

  @Override
  public void onAchieveLevel(String level) {
    invoke("onAchieveLevel", new Class[]{String.class}, level);
  }

  @Override
  public void onCompleteRegistration(String regMethod) {
    invoke("onCompleteRegistration", new Class[]{String.class}, regMethod);
  }

  @Override
  public void onCreate(Activity activity) {
    invoke("onCreate", new Class[]{Activity.class}, activity);
  }

  @Override
  public void onDestroy(Activity activity) {
    invoke("onDestroy", new Class[]{Activity.class}, activity);
  }

  @Override
  public void onInitiateCheckout(String productName, String amount) {
    invoke("onInitiateCheckout", new Class[]{String.class, String.class}, productName, amount);
  }

  @Override
  public void onLogEvent(String eventName, Bundle params) {
    invoke("onLogEvent", new Class[]{String.class, Bundle.class}, eventName, params);
  }

  @Override
  public void onNewIntent(Intent intent) {
    invoke("onNewIntent", new Class[]{Intent.class}, intent);
  }

  @Override
  public void onPause(Activity activity) {
    invoke("onPause", new Class[]{Activity.class}, activity);
  }

  @Override
  public void onPurchase(String productId, String orderId, String amount) {
    invoke("onPurchase", new Class[]{String.class, String.class, String.class}, productId, orderId, amount);
  }

  @Override
  public void onRestart(Activity activity) {
    invoke("onRestart", new Class[]{Activity.class}, activity);
  }

  @Override
  public void onResume(Activity activity) {
    invoke("onResume", new Class[]{Activity.class}, activity);
  }

  @Override
  public void onRoleUp(String roleName, String roleLevel) {
    invoke("onRoleUp", new Class[]{String.class, String.class}, roleName, roleLevel);
  }

  @Override
  public void onStart(Activity activity) {
    invoke("onStart", new Class[]{Activity.class}, activity);
  }

  @Override
  public void onStartLevel(String level) {
    invoke("onStartLevel", new Class[]{String.class}, level);
  }

  @Override
  public void onStartTutorial(String tutorialId, String tutorialName) {
    invoke("onStartTutorial", new Class[]{String.class, String.class}, tutorialId, tutorialName);
  }

  @Override
  public void onStop(Activity activity) {
    invoke("onStop", new Class[]{Activity.class}, activity);
  }

  @Override
  public void onUnlockAchievement(String achievementId, String description) {
    invoke("onUnlockAchievement", new Class[]{String.class, String.class}, achievementId, description);
  }

  @Override
  public void onUserLogin(String userId) {
    invoke("onUserLogin", new Class[]{String.class}, userId);
  }

  @Override
  public void uploadRoleInfo(Context context, RoleInfo roleInfo) {
    invoke("uploadRoleInfo", new Class[]{Context.class, RoleInfo.class}, context, roleInfo);
  }
}
