package com.galrelor.channel.frag;

import android.view.View;

import com.galrelor.channel.sdk.SdkManager;
import com.galrelor.fragment.EjBaseFragment;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.WrapStringUtil;

/**
 * 登录界面里的第三方登录：Google、Facebook、Line
 */
public class OtherLoginFragment extends EjBaseFragment {

    /**
     * A login result (the server's RequestResult, or Google's token for the fusion verify) goes to
     * the channel's own login callback, so the channel platform stays the login platform, and
     * finishes the login screen; a failed or cancelled one leaves it open.
     */
    private final SdkLoginCallback mLoginCallback = new SdkLoginCallback() {
        @Override
        public void onSuccess(Object object) {
            SdkManager.getInstance().getSdkCallbacks().loginSuccess(object);
            finishActivity();
        }

        @Override
        public void onFailure(String msg) {
            ToastUtil.showToast(getActivity(), msg);
        }

        @Override
        public void onCancel() {
            ToastUtil.showToast(getActivity(), WrapStringUtil.getString("ej_msg_login_cancel"));
        }
    };

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getActivity(), "g_view_other_login");
    }

    @Override
    protected void initView(View rootView) {
        ResUtil.getView(rootView, "g_other_login_google_tv").setOnClickListener(v ->
                SdkManager.getInstance().googleLogin(getActivity(), mLoginCallback));
        ResUtil.getView(rootView, "g_other_login_facebook_tv").setOnClickListener(v ->
                SdkManager.getInstance().facebookLogin(getActivity(), mLoginCallback));
        ResUtil.getView(rootView, "g_other_login_line_tv").setOnClickListener(v ->
                SdkManager.getInstance().lineLogin(getActivity(), mLoginCallback));
    }
}
