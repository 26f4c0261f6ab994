/*
 * Builds the domestic account sign-up form on top of BaseAccountRegister. initView looks up the
 * account, password, real-name and ID-number fields, the submit button and the phone-register link
 * from the root view, and initEvent wires their clicks. A submit reads and trims the four fields
 * and validates them in checkInput. It then asks BindVisitor.queryBind for a bind value and hands
 * all five values to the inherited register method. The phone-register link only forwards to the
 * Callback. initView must run before initEvent, since the listeners are set on views it assigns.
 */
package com.galrelor.core.register;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrelor.common.BindVisitor;
import com.galrelor.core.Certification;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;
import com.galrelor.utils.SpannableStringUtil;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.MultiDrawableEditText;
import com.galrelor.widget.UserAgreementDialog;

/**
 * 账号注册
 */
public class AccountRegister extends BaseAccountRegister<AccountRegister.Callback> {
    /**
     * 账号
     */
    private MultiDrawableEditText mAccountEt;
    /**
     * 密码
     */
    private MultiDrawableEditText mPasswordEt;
    /**
     * 真实姓名
     */
    private MultiDrawableEditText mRealNameEt;
    /**
     * 身份证号
     */
    private MultiDrawableEditText mIdNumberEt;
    /**
     * 注册
     */
    private Button mRegisterBtn;
    /**
     * 手机号注册
     */
    private TextView mPhoneRegisterTv;

    /**
     * Kept with the narrower Callback type so onToPhoneRegister can be called; the same object is
     * also passed to the base constructor.
     */
    private Callback mCallback;

    public AccountRegister(Context context, Callback callback) {
        super(context, callback);
        this.mCallback = callback;
    }

    /**
     * Extends the base callback with one extra event, fired by the phone-register click wired in
     * initEvent.
     */
    public interface Callback extends BaseAccountRegister.Callback {
        /**
         * 切换到手机号注册
         */
        void onToPhoneRegister();
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        mAccountEt = ResUtil.getView(rootView, "ej_account_register_account_et");
        mPasswordEt = ResUtil.getView(rootView, "ej_account_register_password_et");
        mRealNameEt = ResUtil.getView(rootView, "ej_account_register_real_name_et");
        mIdNumberEt = ResUtil.getView(rootView, "ej_account_register_id_number_et");
        mRegisterBtn = ResUtil.getView(rootView, "ej_account_register_submit_btn");
        mPhoneRegisterTv = ResUtil.getView(rootView, "ej_account_register_phone_register_tv");
        TextView userAgreementTv = ResUtil.getView(rootView, "ej_account_register_user_agreement");

        // Account, name and ID fields get only a clear button, while the password field uses the
        // password-and-clear type.
        mAccountEt.preType(MultiDrawableEditText.PreType.TYPE_CLEAR);
        mPasswordEt.preType(MultiDrawableEditText.PreType.TYPE_PASSWORD_AND_CLEAR);
        mRealNameEt.preType(MultiDrawableEditText.PreType.TYPE_CLEAR);
        mIdNumberEt.preType(MultiDrawableEditText.PreType.TYPE_CLEAR);

        // Turns the link text inside the agreement string into a colored, clickable span that
        // opens the user agreement dialog.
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
        mPhoneRegisterTv.setOnClickListener(view -> mCallback.onToPhoneRegister());
    }

    private void register() {
        // Values are trimmed, so input made only of spaces counts as empty, and leading or
        // trailing spaces do not count toward the length limits.
        final String account = mAccountEt.getText().toString().trim();
        final String password = mPasswordEt.getText().toString().trim();
        final String realName = mRealNameEt.getText().toString().trim();
        final String idNumber = mIdNumberEt.getText().toString().trim();

        // On failure checkInput has already shown a toast, so this only stops.
        if (!checkInput(account, password, realName, idNumber)) {
            return;
        }

        // Registration runs inside the queryBind callback, and the bind value it reports becomes
        // the last argument of the base register call.
        BindVisitor.queryBind(mContext, bind -> register(account, password, realName, idNumber, bind));
    }

    /**
     * 输入验证
     */
    private boolean checkInput(String account, String password, String realName, String idNumber) {
        // Checks run in a fixed order and stop at the first failure, so only one toast shows:
        // empty account, empty password, account length, password length, then real name and ID.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(mContext, WrapStringUtil.getString("ej_msg_account_is_not_null"));
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(mContext, WrapStringUtil.getString("ej_msg_pwd_is_not_null"));
            return false;
        }

        // Both lengths must be 6 to 18 inclusive. For example, a 5-character account fails here
        // and an 18-character one passes.
        if (account.length() < 6 || account.length() > 18) {
            ToastUtil.showToast(mContext, WrapStringUtil.getString("ej_user_name_length_error"));
            return false;
        }
        if (password.length() < 6 || password.length() > 18) {
            ToastUtil.showToast(mContext, WrapStringUtil.getString("ej_password_length_error"));
            return false;
        }

        // Final gate: the method returns whatever Certification.checkRealName reports for the name
        // and ID pair.
        return Certification.checkRealName(mContext, realName, idNumber);
    }

    @Override
    public int getLayoutId() {
        // The layout is resolved by its resource name at run time through ResIdUtil.
        return ResIdUtil.getLayoutId(mContext, "ej_view_account_register");
    }
}
