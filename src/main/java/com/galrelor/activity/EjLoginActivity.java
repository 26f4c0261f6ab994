/*
 * Dialog-style login screen that opens with the saved-account picker when accounts are stored, and
 * with the login form otherwise. Closing it reports a cancelled login through the OfficialSdk
 * callbacks. Activity results are passed on to FusionSdk so login flows it starts get their
 * answers.
 */
package com.galrelor.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.galrelor.account.AccountManager;
import com.galrelor.fragment.EjAccountSelectorFragment;
import com.galrelor.fragment.EjLoginFragment;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.ResIdUtil;

public class EjLoginActivity extends EjCommonDialogActivity {

  public static void startAction(Context context) {
    Intent intent = new Intent(context, EjLoginActivity.class);
    // If this activity is already in the task, the activities above it are finished rather than
    // stacking a second copy.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(intent);
  }

  @Override
  protected void initView() {
    super.initView();
    entrySelfLogin();
  }

  @Override
  protected void onClose() {
    super.onClose();
    // Runs after the base close handling, so every close through onClose counts as a cancelled
    // login.
    OfficialSdk.getInstance().getSdkCallbacks().loginCancel();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode,
      @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    FusionSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
  }

  //登陆方式选择界面
  public void entrySelfLogin() {
    //如果已有登陆过的账号
    if (AccountManager.getDefault().getAccounts().size() > 0) {
      // Reads the shared account list as it stands; if AccountManager.init has not loaded it, the
      // list is empty and the login form is shown.
      addFragment(EjAccountSelectorFragment.newInstance());
    } else {
      addFragment(EjLoginFragment.newInstance());
    }
  }


  @Override
  protected int getLayoutId() {
    return ResIdUtil.getLayoutId(this, "ej_activity_login");
  }
}
