/*
 * Hosts a login screen whose behavior comes from a BaseLogin chosen in initArgs:
 * LoginMethodSelector when AppConfig.isOverseas() is true, AccountLogin otherwise. The fragment
 * forwards the layout id, view setup and data loading to that object, so initArgs must run before
 * getLayoutId, initView and initData. Both variants report success through loginSuccess, which
 * notifies the SDK callbacks and closes the activity. Their other events are routed to fragment
 * navigation.
 */
package com.galrelor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galrelor.config.AppConfig;
import com.galrelor.core.login.AccountLogin;
import com.galrelor.core.login.BaseLogin;
import com.galrelor.core.login.LoginMethodSelector;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;

/**
 * 登录，海外版使用登录方式选择，国内版使用账号登录
 */
public class EjLoginFragment extends EjBaseFragment {
    public static final String KEY_USER_NAME = "key_user_name";
    public static final String KEY_PASSWORD = "key_password";

    /**
     * Optional prefill values from the arguments; they stay null when no bundle is given.
     */
    private String userName;

    private String password;

    /**
     * The chosen login flow; each lifecycle hook below delegates to it.
     */
    private BaseLogin mLogin;

    public static Fragment newInstance(String userName, String password) {
        final Fragment fragment = new EjLoginFragment();
        final Bundle bundle = new Bundle();
        bundle.putString(KEY_USER_NAME, userName);
        bundle.putString(KEY_PASSWORD, password);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        // The no-argument newInstance sets no bundle, so a null bundle is allowed here and leaves
        // both fields null.
        if (bundle != null) {
            userName = bundle.getString(KEY_USER_NAME);
            password = bundle.getString(KEY_PASSWORD);
        }

        if (AppConfig.isOverseas()) {
            // The overseas selector is not given the username and password; they are used only if
            // the user switches to account login through toAccountLogin.
            mLogin = new LoginMethodSelector(getActivity(), getChildFragmentManager(),
                    new LoginMethodSelector.Callback() {
                        @Override
                        public void onLoginSuccess(RequestResult result) {
                            loginSuccess(result);
                        }

                        @Override
                        public void onRealNameRegister() {
                            addFragment(EjPhoneRegisterFragment.newInstance());
                        }

                        @Override
                        public void onToAccountLogin() {
                            toAccountLogin();
                        }
                    });
        } else {
            // The domestic flow receives the prefill values directly.
            mLogin = new AccountLogin(getActivity(), userName, password, new AccountLogin.Callback() {
                @Override
                public void onLoginSuccess(RequestResult result) {
                    loginSuccess(result);
                }

                @Override
                public void onRealNameRegister() {
                    addFragment(EjPhoneRegisterFragment.newInstance());
                }

                @Override
                public void onToForgetPass() {
                    startDrawerWebView(AppConfig.getDrawerForgetPwUrl());
                }

                @Override
                public void onToRegister() {
                    // Plain registration and real-name registration both lead to the phone
                    // register screen.
                    addFragment(EjPhoneRegisterFragment.newInstance());
                }
            });
        }
        // Returns true whichever flow was chosen.
        return true;
    }

    private void loginSuccess(RequestResult loginRsp) {
        OfficialSdk.getInstance().getSdkCallbacks().loginSuccess(loginRsp);
        finishActivity();
    }

    public static Fragment newInstance() {
        return new EjLoginFragment();
    }

    @Override
    protected void initView(View rootView) {
        mLogin.initView(rootView);
    }

    /**
     * 跳转账号登录
     */
    private void toAccountLogin() {
        // Forwards the stored prefill values, so EjAccountLoginFragment can fill its fields or
        // fall back to the last login.
        addFragment(EjAccountLoginFragment.newInstance(userName, password));
    }

    @Override
    protected int getLayoutId() {
        return mLogin.getLayoutId();
    }

    @Override
    protected void initData() {
        mLogin.initData();
    }
}
