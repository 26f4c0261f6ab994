/*
 * Shows a username and password login screen that can be prefilled from fragment arguments or from
 * the last stored login. newInstance packs the two values into the arguments and initArgs copies
 * them into fields. initView binds the views, fills the fields through autoInputAccount and then
 * wires clicks with initEvent. Login trims the input and checks that neither value is empty before
 * calling CommonApiRequest.accountLogin. On success it reports the result to the SDK callbacks
 * through Run.onUiAsync and closes the activity; errors and failures are shown as toasts.
 */
package com.galrelor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrelor.Handler.Run;
import com.galrelor.account.AccountManager;
import com.galrelor.config.AppConfig;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.account.Account;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;
import com.galrelor.utils.SpannableStringUtil;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.MultiDrawableEditText;
import com.galrelor.widget.UserAgreementDialog;

/**
 * 账号密码登录
 */
public class EjAccountLoginFragment extends EjBaseFragment {

    private static final String KEY_USER_NAME = "key_user_name";
    private static final String KEY_PASSWORD = "key_password";
    private static final String KEY_PHONE_NUM = "key_phone_num";

    /**
     * 账号
     */
    private MultiDrawableEditText mAccountEt;
    /**
     * 密码
     */
    private MultiDrawableEditText mPasswordEt;
    /**
     * 登录
     */
    private Button mLoginBtn;

    /**
     * 注册
     */
    private TextView mRegisterTv;

    /**
     * 忘记密码
     */
    private TextView mForgetPassword;

    /**
     * Prefill values from the arguments; autoInputAccount may replace them with the last login
     * account's pair.
     */
    private String userName;

    private String password;

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getActivity(), "ej_view_account_login");
    }

    /**
     * Either value may be null or empty, in which case autoInputAccount falls back to the last
     * stored login.
     */
    public static Fragment newInstance(String userName, String password) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_USER_NAME, userName);
        bundle.putString(KEY_PASSWORD, password);
        Fragment fragment = new EjAccountLoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        userName = bundle.getString(KEY_USER_NAME);
        password = bundle.getString(KEY_PASSWORD);
        // Both values are copied before the base implementation decides the return value.
        return super.initArgs(bundle);
    }

    @Override
    protected void initView(View rootView) {
        mAccountEt = ResUtil.getView(rootView, "ej_login_account_et");
        mPasswordEt = ResUtil.getView(rootView, "ej_login_account_password_et");
        mLoginBtn = ResUtil.getView(rootView, "ej_login_account_login_btn");
        mRegisterTv = ResUtil.getView(rootView, "ej_login_account_register_tv");
        mForgetPassword = ResUtil.getView(rootView, "ej_login_account_forget_password_tv");
        TextView userAgreementTv = ResUtil.getView(rootView, "ej_account_login_user_agreement");

        mAccountEt.preType(MultiDrawableEditText.PreType.TYPE_CLEAR);
        mPasswordEt.preType(MultiDrawableEditText.PreType.TYPE_PASSWORD_AND_CLEAR);

        SpannableStringUtil
                .setClickableSpan(userAgreementTv, ResUtil.getString(getContext(), "ej_login_user_agreement"),
                        ResUtil.getString(getContext(), "ej_user_agreement_link"),
                        ResUtil.getColor(getContext(), "ej_user_agreement_link"),
                        view -> UserAgreementDialog.show(getContext()));
        // Must run after the edit texts are assigned above, since it writes into them, and
        // initEvent likewise needs the buttons bound.
        autoInputAccount();
        initEvent();
    }

    /**
     * 自动填入传入的或上次登录的账号密码
     */
    private void autoInputAccount() {
        // Arguments are kept only when both are non-empty. If either is missing, both are replaced
        // by the last login account's pair, when one exists.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            Account account = AccountManager.getDefault().getLastLoginAccount();
            if (account != null) {
                userName = account.getUserName();
                password = account.getPassword();
            }
        }
        // Fields are filled only as a complete pair, so a username without a password and no
        // stored login leaves both fields blank.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            mAccountEt.setText(userName);
            mPasswordEt.setText(password);
        }
    }

    protected void initEvent() {
        mRegisterTv.setOnClickListener(v -> addFragment(EjAccountRegisterFragment.newInstance()));

        mLoginBtn.setOnClickListener(v -> {
            // Trimmed so stray spaces neither reach the request nor get past the empty check.
            final String account = mAccountEt.getText().toString().trim();
            final String password = mPasswordEt.getText().toString().trim();
            login(account, password);
        });

        // Forgot-password opens the configured URL in the drawer web view.
        mForgetPassword.setOnClickListener(v -> startDrawerWebView(AppConfig.getDrawerForgetPwUrl()));
    }

    private void login(String account, String password) {
        // Empty input stops here after a toast, without sending any request.
        if (!checkInput(account, password)) {
            return;
        }

        CommonApiRequest.getDefault().accountLogin(getActivity(), account, password, new HttpRequestListenerHelper() {
            @Override
            public void onError(String msg) {
                ToastUtil.showToast(getContext(), msg);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(getContext(), msg);
            }

            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                // Wrapped in Run.onUiAsync, so notifying the SDK and closing the activity are
                // handed to that runner instead of being done inline in the listener.
                Run.onUiAsync(() -> {
                    OfficialSdk.getInstance().getSdkCallbacks().loginSuccess(result);
                    finishActivity();
                });
            }
        });
    }

    /**
     * Login checks only for empty values; unlike the register forms, there is no 6-to-18 length
     * rule here.
     */
    private boolean checkInput(String account, String password) {
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(getActivity(), WrapStringUtil.getString("ej_msg_account_is_not_null"));
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(getActivity(), WrapStringUtil.getString("ej_msg_pwd_is_not_null"));
            return false;
        }
        return true;
    }
}
