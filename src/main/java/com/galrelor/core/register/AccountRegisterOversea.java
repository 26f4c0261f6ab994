/*
 * Builds the overseas account sign-up form, which asks only for an account and a password.
 * initView binds the two fields, the submit button and the agreement text. initEvent then sets the
 * submit listener, so it depends on initView having run. On submit the trimmed values pass through
 * checkInput. They then go to the inherited register method with empty real-name and ID strings
 * and a false bind flag, with no bind query and no real-name check.
 */
package com.galrelor.core.register;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;
import com.galrelor.utils.SpannableStringUtil;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.MultiDrawableEditText;
import com.galrelor.widget.UserAgreementDialog;

/**
 * 账号注册-国外
 */
public class AccountRegisterOversea extends BaseAccountRegister<BaseAccountRegister.Callback> {
    /**
     * 账号
     */
    private MultiDrawableEditText mAccountEt;
    /**
     * 密码
     */
    private MultiDrawableEditText mPasswordEt;
    /**
     * 注册
     */
    private Button mRegisterBtn;

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        mAccountEt = ResUtil.getView(rootView, "ej_account_register_account_et");
        mPasswordEt = ResUtil.getView(rootView, "ej_account_register_password_et");
        mRegisterBtn = ResUtil.getView(rootView, "ej_account_register_submit_btn");
        TextView userAgreementTv = ResUtil.getView(rootView, "ej_account_register_user_agreement");

        mAccountEt.preType(MultiDrawableEditText.PreType.TYPE_CLEAR);
        // Only the password field gets the password-and-clear type; the account field gets a plain
        // clear button.
        mPasswordEt.preType(MultiDrawableEditText.PreType.TYPE_PASSWORD_AND_CLEAR);

        SpannableStringUtil
                .setClickableSpan(userAgreementTv, ResUtil.getString(mContext, "ej_register_user_agreement"),
                        ResUtil.getString(mContext, "ej_user_agreement_link"),
                        ResUtil.getColor(mContext, "ej_user_agreement_link"),
                        view -> UserAgreementDialog.show(mContext));
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mRegisterBtn.setOnClickListener(view -> register());
    }

    private void register() {
        // Trimming means a value made only of spaces is treated as empty.
        final String account = mAccountEt.getText().toString().trim();
        final String password = mPasswordEt.getText().toString().trim();

        //验证输入
        if (!checkInput(account, password)) {
            return;
        }

        // No identity data is collected here, so empty strings and false fill the real-name, ID
        // and bind arguments.
        register(account, password, "", "", false);
    }

    /**
     * 输入验证
     */
    private boolean checkInput(String account, String password) {
        // Same order as the domestic form: emptiness first, then lengths, stopping at the first
        // failure with a single toast.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(mContext, WrapStringUtil.getString("ej_msg_account_is_not_null"));
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(mContext, WrapStringUtil.getString("ej_msg_pwd_is_not_null"));
            return false;
        }

        // Lengths of 6 to 18 are allowed. A 19-character password, for instance, is rejected with
        // the password-length toast.
        if (account.length() < 6 || account.length() > 18) {
            ToastUtil.showToast(mContext, WrapStringUtil.getString("ej_user_name_length_error"));
            return false;
        }
        if (password.length() < 6 || password.length() > 18) {
            ToastUtil.showToast(mContext, WrapStringUtil.getString("ej_password_length_error"));
            return false;
        }
        return true;
    }

    /**
     * Passes the callback only to the base class, because this form has no extra callback events.
     */
    public AccountRegisterOversea(Context context, BaseAccountRegister.Callback callback) {
        super(context, callback);
    }

    @Override
    public int getLayoutId() {
        return ResIdUtil.getLayoutId(mContext, "ej_view_account_register_oversea");
    }
}
