/*
 * Registers a new account from a phone number and an SMS code, plus real name and ID number. The
 * send-code link asks the server for a code and, on success, starts a 60-second countdown whose
 * end restores the link's text. Submitting checks that all four fields are filled, asks
 * BindVisitor whether to bind the visitor account, then registers. On success it logs the new
 * account in and closes the dialog. Another link opens account registration on top of this page.
 */
package com.galrelor.fragment;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galrelor.Handler.Run;
import com.galrelor.common.BindVisitor;
import com.galrelor.core.Certification;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;
import com.galrelor.utils.SpannableStringUtil;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.MultiDrawableEditText;
import com.galrelor.widget.RemainingTimeTextView;
import com.galrelor.widget.UserAgreementDialog;

/**
 * 手机号注册：短信验证码加实名信息
 */
public class EjPhoneRegisterFragment extends EjBaseFragment {

    /**
     * Seconds before another code can be asked for.
     */
    private static final int VERIFY_CODE_INTERVAL = 60;

    private MultiDrawableEditText mPhoneEt;
    private MultiDrawableEditText mVerifyCodeEt;
    private MultiDrawableEditText mRealNameEt;
    private MultiDrawableEditText mIdNumberEt;
    /**
     * Send-code link, which also shows the countdown.
     */
    private RemainingTimeTextView mSendCodeTv;

    public static Fragment newInstance() {
        return new EjPhoneRegisterFragment();
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getActivity(), "ej_view_phone_register");
    }

    @Override
    protected void initView(View rootView) {
        mPhoneEt = ResUtil.getView(rootView, "ej_phone_register_phone_et");
        mVerifyCodeEt = ResUtil.getView(rootView, "ej_phone_register_code_et");
        mRealNameEt = ResUtil.getView(rootView, "ej_phone_register_real_name_et");
        mIdNumberEt = ResUtil.getView(rootView, "ej_phone_register_id_number_et");
        mSendCodeTv = ResUtil.getView(rootView, "ej_phone_register_send_code_tv");
        TextView userAgreementTv = ResUtil.getView(rootView, "ej_phone_register_user_agreement");

        mPhoneEt.preType(MultiDrawableEditText.PreType.TYPE_CLEAR);
        mVerifyCodeEt.preType(MultiDrawableEditText.PreType.TYPE_CLEAR);
        mRealNameEt.preType(MultiDrawableEditText.PreType.TYPE_CLEAR);
        mIdNumberEt.preType(MultiDrawableEditText.PreType.TYPE_CLEAR);

        // Makes the link part of the agreement sentence clickable, and a click opens the user
        // agreement dialog.
        SpannableStringUtil.setClickableSpan(userAgreementTv, ResUtil.getString(getContext(), "ej_register_user_agreement"),
                ResUtil.getString(getContext(), "ej_user_agreement_link"),
                ResUtil.getColor(getContext(), "ej_user_agreement_link"),
                view -> UserAgreementDialog.show(getContext()));

        mSendCodeTv.setTimingListener(new RemainingTimeTextView.TimingListener() {
            @Override
            public void onTimingStart() {
                // The countdown writes the remaining seconds itself.
            }

            @Override
            public void onTimingEnd() {
                // Called on the timer thread.
                Run.onUiAsync(() -> mSendCodeTv.setText(ResUtil.getString(mSendCodeTv.getContext(),
                        "ej_phone_register_get_code")));
            }
        });
        mSendCodeTv.setOnClickListener(v -> sendVerifyCode());
        ResUtil.getView(rootView, "ej_phone_register_submit_btn").setOnClickListener(v -> register());
        // Opens account registration over this page, so Back returns here.
        ResUtil.getView(rootView, "ej_phone_register_account_register_tv")
                .setOnClickListener(v -> addFragment(EjAccountRegisterFragment.newInstance()));
    }

    private void sendVerifyCode() {
        // Only emptiness is checked here; no format rule is applied to the number.
        String phone = mPhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(getContext(), WrapStringUtil.getString("ej_msg_phone_is_not_null"));
            return;
        }
        CommonApiRequest.getDefault().getVerifyCode(getActivity(), phone, new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                // The countdown starts only after the server accepted the request, so a failed
                // send leaves the link usable at once.
                mSendCodeTv.startRemainingTime(VERIFY_CODE_INTERVAL);
            }

            @Override
            public void onFailure(String msg) {
                // Failure and error both end in a toast and start no countdown.
                ToastUtil.showToast(getContext(), msg);
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(getContext(), msg);
            }
        });
    }

    private void register() {
        // Trimmed, so a field holding only spaces counts as empty.
        final String phone = mPhoneEt.getText().toString().trim();
        final String verifyCode = mVerifyCodeEt.getText().toString().trim();
        final String realName = mRealNameEt.getText().toString().trim();
        final String idNumber = mIdNumberEt.getText().toString().trim();
        // checkInput shows a toast for the first missing field only. For example, an empty phone
        // and an empty code show just the phone message.
        if (!checkInput(phone, verifyCode, realName, idNumber)) {
            return;
        }
        // As in account registration, the bind answer decides whether the visitor's uid is sent.
        BindVisitor.queryBind(getActivity(), bind -> CommonApiRequest.getDefault().phoneRegister(getActivity(),
                phone, verifyCode, realName, idNumber, bind, new HttpRequestListenerHelper() {
                    // Reached only after queryBind answered. If queryBind hit a network error, it
                    // showed a toast and phoneRegister was never sent.
                    @Override
                    public <T> void onSuccess(RequestResult<T> result) {
                        // As in account registration, the new account is logged in at once through
                        // the official SDK callback before the dialog closes.
                        OfficialSdk.getInstance().getSdkCallbacks().loginSuccess(result);
                        finishActivity();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The form stays open with its input, so the player can correct it and
                        // submit again.
                        ToastUtil.showToast(getContext(), msg);
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.showToast(getContext(), msg);
                    }
                }));
    }

    /**
     * Stops at the first empty field, so one toast is shown.
     */
    private boolean checkInput(String phone, String verifyCode, String realName, String idNumber) {
        // Checks run in order (phone, code, then real name and ID number) and stop at the first
        // empty one.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(getContext(), WrapStringUtil.getString("ej_msg_phone_is_not_null"));
            return false;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.showToast(getContext(), WrapStringUtil.getString("ej_msg_verify_code_is_not_null"));
            return false;
        }
        // Real name and ID number share Certification's check, which shows its own toast for the
        // first one missing.
        return Certification.checkRealName(getContext(), realName, idNumber);
    }
}
