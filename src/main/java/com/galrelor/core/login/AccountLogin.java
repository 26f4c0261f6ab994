/*
 * Drives the account-and-password login screen: it binds the widgets of the layout named by
 * getLayoutId, prefills the fields from constructor values, and routes taps either to a BaseLogin
 * request or to a Callback navigation event. initView expects a view inflated from getLayoutId; it
 * locates the views, sizes the method icons, configures the two edit texts and ends by attaching
 * click listeners through initEvent. A login tap reads the trimmed field text and hands it to
 * BaseLogin.login, while the quick-game row first asks for confirmation in a CommonDialog before
 * calling visitor. Forgot-password and register taps are forwarded straight to the Callback.
 */
package com.galrelor.core.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;
import com.galrelor.utils.SpannableStringUtil;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonDialog;
import com.galrelor.widget.MultiDrawableEditText;
import com.galrelor.widget.UserAgreementDialog;

import java.util.Objects;

public class AccountLogin extends BaseLogin<AccountLogin.Callback> implements View.OnClickListener {

    /**
     * Initial account text from the constructor; it is only used to prefill mAccountEt, and later
     * logins read the edit text instead.
     */
    private String userName;

    /**
     * Initial password from the constructor, likewise used only to prefill mPasswordEt.
     */
    private String password;

    private MultiDrawableEditText mAccountEt;

    private MultiDrawableEditText mPasswordEt;

    private TextView mForgetPassTv;

    private Button mLoginBtn;

    private ViewGroup mQuickGameLayout;

    private ViewGroup mRegisterLayout;

    private TextView mQuickGameTv;

    private TextView mRegisterTv;

    /**
     * Either credential may be null or empty, in which case initView leaves the matching field as
     * the layout defines it.
     */
    public AccountLogin(@NonNull Context context, String userName, String password, @NonNull Callback callback) {
        super(context, callback);
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void initView(View view) {
        mAccountEt = ResUtil.getView(view, "ej_login_account_et");
        mPasswordEt = ResUtil.getView(view, "ej_login_account_password_et");
        mForgetPassTv = ResUtil.getView(view, "ej_login_account_forget_password_tv");
        mLoginBtn = ResUtil.getView(view, "ej_login_account_login_btn");
        mQuickGameLayout = ResUtil.getView(view, "ej_login_method_quick_game_rl");
        mRegisterLayout = ResUtil.getView(view, "ej_login_method_register_rl");
        mQuickGameTv = ResUtil.getView(view, "ej_login_method_quick_game_tv");
        mRegisterTv = ResUtil.getView(view, "ej_login_method_register_tv");
        TextView userAgreementTv = ResUtil.getView(view, "ej_login_user_agreement");
        // Runs after every lookup above because initIconView dereferences mQuickGameTv and
        // mRegisterTv.
        initIconView();
        mAccountEt.preType(MultiDrawableEditText.PreType.TYPE_CLEAR);
        mPasswordEt.preType(MultiDrawableEditText.PreType.TYPE_PASSWORD_AND_CLEAR);
        // TextUtils.isEmpty treats null and "" alike, so either one leaves the field untouched.
        if (!TextUtils.isEmpty(userName)) {
            mAccountEt.setText(userName);
        }
        if (!TextUtils.isEmpty(password)) {
            mPasswordEt.setText(password);
        }
        // Makes the link part of the agreement text a colored clickable span whose tap opens
        // UserAgreementDialog.
        SpannableStringUtil.setClickableSpan(userAgreementTv, ResUtil.getString(mContext, "ej_login_user_agreement"),
                ResUtil.getString(mContext, "ej_user_agreement_link"), ResUtil.getColor(mContext, "ej_user_agreement_link"),
                v -> UserAgreementDialog.show(mContext));
        // Listeners are attached last, so no click can arrive before every field above has been
        // assigned.
        initEvent();
    }

    /**
     * Both icons get the same pixel size from the dp_25 dimension for width and height; setBounds
     * is required because setCompoundDrawables draws each drawable at the bounds already set on
     * it.
     */
    private void initIconView() {
        int width = mContext.getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(mContext, "dp_25"));
        int height = mContext.getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(mContext, "dp_25"));
        Drawable gameIcon = ContextCompat.getDrawable(Objects.requireNonNull(mContext), ResIdUtil.getDrawableId(mContext, "ej_ic_quick_game"));
        gameIcon.setBounds(0, 0, width, height);
        mQuickGameTv.setCompoundDrawables(gameIcon, null, null, null);

        Drawable accountIcon = ContextCompat.getDrawable(mContext, ResIdUtil.getDrawableId(mContext, "ej_ic_register"));
        accountIcon.setBounds(0, 0, width, height);
        mRegisterTv.setCompoundDrawables(accountIcon, null, null, null);
    }

    public void initEvent() {
        mForgetPassTv.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mQuickGameLayout.setOnClickListener(this);
        mRegisterLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by comparing the clicked view's id with ids resolved by resource name on each
        // click, so these names must match the ones bound in initView.
        if (v.getId() == ResIdUtil.getViewId(mContext, "ej_login_account_forget_password_tv")) {
            mCallback.onToForgetPass();
        } else if (v.getId() == ResIdUtil.getViewId(mContext, "ej_login_account_login_btn")) {
            // Both values are trimmed, so a password made only of spaces becomes empty and
            // BaseLogin.login rejects it with a toast instead of sending it.
            String userName = mAccountEt.getText().toString().trim();
            String password = mPasswordEt.getText().toString().trim();
            login(userName, password);
        } else if (v.getId() == ResIdUtil.getViewId(mContext, "ej_login_method_quick_game_rl")) {
            // Visitor login needs confirmation here: only the positive button calls visitor, and a
            // touch outside dismisses the dialog without any request.
            new CommonDialog.Builder(mContext)
                    .setMessage(WrapStringUtil.getString("ej_msg_quick_game_reminder"))
                    .setPositiveButton(WrapStringUtil.getString("ej_text_confirm"), v1 -> visitor())
                    .setCanceledOnTouchOutside(true).build().show();
        } else if (v.getId() == ResIdUtil.getViewId(mContext, "ej_login_method_register_rl")) {
            mCallback.onToRegister();
        }
    }

    @Override
    public int getLayoutId() {
        return ResIdUtil.getLayoutId(Objects.requireNonNull(mContext), "ej_view_login");
    }

    /**
     * Adds the two navigation events this screen raises to the login-result events of
     * BaseLogin.Callback.
     */
    public interface Callback extends BaseLogin.Callback {
        void onToForgetPass();

        void onToRegister();
    }
}
