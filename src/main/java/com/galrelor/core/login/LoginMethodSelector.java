/*
 * Drives the login-method choice screen: a quick-game button that logs in through
 * BaseLogin.visitor at once, an account-login button that asks the Callback to switch screens, and
 * an optional extra login fragment taken from OfficialSdk. initView, given a view inflated from
 * getLayoutId, binds the two buttons, attaches the extra fragment, sizes the icons and then sets
 * listeners, in that order because the later steps use the bound fields. The FragmentManager
 * passed in is used only to place the extra fragment.
 */
package com.galrelor.core.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.galrelor.fragment.EjBaseFragment;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.ResIdUtil;

import java.util.Objects;

public class LoginMethodSelector extends BaseLogin<LoginMethodSelector.Callback> {

    public interface Callback extends BaseLogin.Callback {
        void onToAccountLogin();
    }

    private FragmentManager mFragmentManager;

    private TextView mQuickGameBtn;

    private TextView mAccountLoginBtn;

    public LoginMethodSelector(Context context, FragmentManager fragmentManager, Callback callback) {
        super(context, callback);
        mFragmentManager = fragmentManager;
    }

    @Override
    public void initView(View view) {
        mQuickGameBtn = view.findViewById(ResIdUtil.getViewId(mContext, "ej_login_method_quick_game_btn"));
        mAccountLoginBtn = view.findViewById(ResIdUtil.getViewId(mContext, "ej_login_method_account_login_btn"));
        setExtraView();
        initIconsView();
        initEvent();
    }

    /**
     * The fragment is added only when the SDK supplies an extra view with a non-null fragment and
     * the container is still empty, so calling initView again does not stack a second copy.
     */
    private void setExtraView() {
        OfficialSdk.ExtraView extraView = OfficialSdk.getInstance().getExtraView();
        if (extraView != null) {
            EjBaseFragment otherLoginFragment = extraView.getOtherLoginFragment();
            if (otherLoginFragment != null) {
                if (mFragmentManager.findFragmentById(ResIdUtil.getViewId(mContext, "ej_container_other_login")) == null) {
                    FragmentTransaction transaction = mFragmentManager.beginTransaction();
                    transaction.add(ResIdUtil.getViewId(mContext, "ej_container_other_login"), otherLoginFragment);
                    // commit schedules the transaction rather than running it at once, so the
                    // fragment appears after this method returns.
                    transaction.commit();
                }
            }
        }
    }

    /**
     * Both icons get identical bounds from the dp_25 dimension, because setCompoundDrawables draws
     * each drawable at the bounds already set on it.
     */
    private void initIconsView() {
        int width = mContext.getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(mContext, "dp_25"));
        int height = mContext.getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(mContext, "dp_25"));
        Drawable gameIcon = ContextCompat.getDrawable(Objects.requireNonNull(mContext), ResIdUtil.getDrawableId(mContext, "ej_ic_quick_game"));
        gameIcon.setBounds(0, 0, width, height);
        mQuickGameBtn.setCompoundDrawables(gameIcon, null, null, null);

        Drawable accountIcon = ContextCompat.getDrawable(mContext, ResIdUtil.getDrawableId(mContext, "ej_ic_account_login"));
        accountIcon.setBounds(0, 0, width, height);
        mAccountLoginBtn.setCompoundDrawables(accountIcon, null, null, null);
    }

    public void initEvent() {
        // Unlike AccountLogin, a quick-game tap sends the visitor request right away with no
        // confirmation dialog.
        mQuickGameBtn.setOnClickListener(v -> visitor());
        mAccountLoginBtn.setOnClickListener(v -> mCallback.onToAccountLogin());
    }

    @Override
    public int getLayoutId() {
        return ResIdUtil.getLayoutId(Objects.requireNonNull(mContext), "ej_view_login_method_selector");
    }

}
