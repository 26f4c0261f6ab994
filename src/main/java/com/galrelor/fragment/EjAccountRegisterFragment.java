/*
 * Hosts the register panel that fits the build, overseas or domestic, and hands layout and view
 * setup to it. A successful register logs the new account in and closes the dialog. The domestic
 * panel can also open phone registration on top of this page.
 */
package com.galrelor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galrelor.config.AppConfig;
import com.galrelor.core.register.AccountRegister;
import com.galrelor.core.register.AccountRegisterOversea;
import com.galrelor.core.register.BaseAccountRegister;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;

/**
 * 账号注册，海外版只填账号密码，国内版另填实名信息并可切换到手机号注册
 */
public class EjAccountRegisterFragment extends EjBaseFragment {

    private BaseAccountRegister<?> mAccountRegister;

    public static Fragment newInstance() {
        return new EjAccountRegisterFragment();
    }

    /**
     * The variant is chosen here, before getLayoutId and initView delegate to it.
     */
    @Override
    protected boolean initArgs(Bundle bundle) {
        if (AppConfig.isOverseas()) {
            // A method reference fits here because this panel's callback has a single method.
            mAccountRegister = new AccountRegisterOversea(getActivity(), this::registerSuccess);
        } else {
            mAccountRegister = new AccountRegister(getActivity(), new AccountRegister.Callback() {
                @Override
                public void onToPhoneRegister() {
                    // Added over this fragment, so Back returns to account registration.
                    addFragment(EjPhoneRegisterFragment.newInstance());
                }

                @Override
                public void onRegisterSuccess(RequestResult result) {
                    registerSuccess(result);
                }
            });
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return mAccountRegister.getLayoutId();
    }

    @Override
    protected void initView(View rootView) {
        mAccountRegister.initView(rootView);
        // Follows the order BaseAccountRegister asks for: views first, then events.
        mAccountRegister.initEvent();
    }

    /**
     * A new account is logged in at once: the result goes to the SDK callback, then the dialog
     * closes.
     */
    private void registerSuccess(RequestResult result) {
        OfficialSdk.getInstance().getSdkCallbacks().loginSuccess(result);
        finishActivity();
    }
}
