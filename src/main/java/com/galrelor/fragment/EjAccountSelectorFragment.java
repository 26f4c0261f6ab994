/*
 * Offers quick login for one remembered account. initData loads the last login account, and
 * updateCurrentAccount shows its name, how long ago it logged in and an icon for its login type.
 * Tapping the account row opens AccountListPopupWindow over the row. Picking an account there
 * swaps the current one, and adding a user replaces this screen with EjLoginFragment. The login
 * button sends the current account's stored username and password to
 * CommonApiRequest.accountLogin, and the other-account link opens EjLoginFragment prefilled with
 * them. mCurrentAccount is the state all these handlers share.
 */
package com.galrelor.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelor.account.AccountManager;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.account.Account;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;
import com.galrelor.utils.TimeUtil;
import com.galrelor.utils.ToastUtil;
import com.galrelor.widget.AccountListPopupWindow;

import java.util.Objects;

/**
 * 账号选择登录
 */
public class EjAccountSelectorFragment extends EjBaseFragment {
    /**
     * The account shown and used for login; initData sets it, and each popup selection replaces
     * it.
     */
    private Account mCurrentAccount;

    /**
     * 切换账号布局
     */
    private ViewGroup mAccountLayout;
    /**
     * 账号icon
     */
    private ImageView mIconIv;
    /**
     * 账号
     */
    private TextView mAccountTv;
    /**
     * 登录间隔时间
     */
    private TextView mLastTimeTv;
    /**
     * 登录按钮
     */
    private Button mLoginBtn;
    /**
     * 切换其他账号登录
     */
    private TextView mOtherTv;


    @Override
    protected void initView(View rootView) {
        mAccountLayout = ResUtil.getView(rootView, "ej_account_selector_account_rl");
        mIconIv = ResUtil.getView(rootView, "ej_account_selector_icon_iv");
        mAccountTv = ResUtil.getView(rootView, "ej_account_selector_account_tv");
        mLastTimeTv = ResUtil.getView(rootView, "ej_account_selector_last_time_tv");
        mLoginBtn = ResUtil.getView(rootView, "ej_account_selector_login_btn");
        mOtherTv = ResUtil.getView(rootView, "ej_account_selector_other_tv");
        // Listeners are attached only after every view has been looked up.
        initEvent();
    }

    protected void initEvent() {
        mAccountLayout.setOnClickListener(v -> showAccountSelectorPopupWindow(mAccountLayout));

        mLoginBtn.setOnClickListener(v -> login());

        // The other-account link passes the current credentials so EjLoginFragment can start with
        // them.
        mOtherTv.setOnClickListener(v -> addFragment(
                EjLoginFragment.newInstance(mCurrentAccount.getUserName(), mCurrentAccount.getPassword())));
    }

    /**
     * 弹出账号选择pop
     */
    private void showAccountSelectorPopupWindow(View view) {
        // A new popup is built on every tap, as wide as the row and with a height that wraps its
        // content.
        AccountListPopupWindow accountListPopupWindow =
                new AccountListPopupWindow(getActivity(), view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        // A y offset of minus the row height shifts the drop-down up by one row, so it starts at
        // the row's top edge and covers it. For example, a 120 px row gives a 120 px upward shift.
        accountListPopupWindow.showAsDropDown(view, 0, -view.getHeight());

        // Adding a user replaces this fragment, whereas the other-account link adds one on top.
        accountListPopupWindow.setAddUserListener(() -> replaceFragment(new EjLoginFragment()));

        accountListPopupWindow.setSelectAccountListener(this::updateCurrentAccount);
    }

    /**
     * Single entry point for changing the account: the name, interval text and icon are all
     * refreshed from the new value.
     */
    private void updateCurrentAccount(Account account) {
        mCurrentAccount = account;
        mAccountTv.setText(mCurrentAccount.getUserName());
        showLoginInterval();
        showIconByUserType();
    }

    /**
     * 显示登录间隔时间
     */
    private void showLoginInterval() {
        // The interval is shown in the largest unit whose count is above zero: days, then hours,
        // then minutes, else a just-now text. For example, if the interval converts to 0 days and
        // 1 hour, the hour string is formatted with 1.
        long interval = mCurrentAccount.getLastLoginIntervalMillis();
        String content;
        int day = TimeUtil.millisToDay(interval);
        if (day > 0) {
            content = ResUtil.getString(getContext(), "ej_account_selector_last_time_day", day);
        } else {
            int hour = TimeUtil.millisToHour(interval);
            if (hour > 0) {
                content = ResUtil.getString(getContext(), "ej_account_selector_last_time_hour", hour);
            } else {
                int minute = TimeUtil.millisToMinute(interval);
                if (minute > 0) {
                    content = ResUtil.getString(getContext(), "ej_account_selector_last_time_minute", minute);
                } else {
                    // Reached when the minute count is zero or less, which also covers a zero
                    // interval.
                    content = ResUtil.getString(getContext(), "ej_account_selector_last_time_just_now");
                }
            }
        }
        mLastTimeTv.setText(content);
    }

    /**
     * 根据用户登录类型显示不同icon
     */
    private void showIconByUserType() {
        // Picks the drawable by the account's user type; any type not listed keeps whatever icon
        // was shown before.
        switch (mCurrentAccount.getUserType()) {
            case VISITOR:
                // requireNonNull makes a fragment with no activity fail here with a
                // NullPointerException instead of passing null on.
                mIconIv.setImageDrawable(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                        ResIdUtil.getDrawableId(getActivity(), "ej_ic_quick_game")));
                break;
            case PHONE:
                mIconIv.setImageDrawable(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                        ResIdUtil.getDrawableId(getActivity(), "ej_ic_phone_login")));
                break;
            case ACCOUNT:
                mIconIv.setImageDrawable(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                        ResIdUtil.getDrawableId(getActivity(), "ej_ic_account_login")));
                break;
            case GOOGLE:
                mIconIv.setImageDrawable(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                        ResIdUtil.getDrawableId(getActivity(), "ej_ic_google")));
                break;
            case FACEBOOK:
                mIconIv.setImageDrawable(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                        ResIdUtil.getDrawableId(getActivity(), "ej_ic_facebook")));
                break;
            case LINE:
                mIconIv.setImageDrawable(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                        ResIdUtil.getDrawableId(getActivity(), "ej_ic_line")));
                break;
            default:
                break;
        }
    }

    private void login() {
        // Logs in with the current account's stored username and password, since nothing is typed
        // or validated on this screen.
        CommonApiRequest.getDefault()
                .accountLogin(getActivity(), mCurrentAccount.getUserName(), mCurrentAccount.getPassword(),
                        new HttpRequestListenerHelper() {
                            @Override
                            public <T> void onSuccess(RequestResult<T> respData) {
                                // Unlike EjAccountLoginFragment, success is reported directly in
                                // the listener, without Run.onUiAsync.
                                OfficialSdk.getInstance().getSdkCallbacks().loginSuccess(respData);
                                finishActivity();
                            }

                            @Override
                            public void onError(String msg) {
                                ToastUtil.showToast(getActivity(), msg);
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtil.showToast(getActivity(), msg);
                            }
                        });
    }

    public static Fragment newInstance() {
        return new EjAccountSelectorFragment();
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getActivity(), "ej_view_account_selector");
    }

    @Override
    protected void initData() {
        // Runs the shared update with the last login account, so the screen opens showing it.
        updateCurrentAccount(AccountManager.getDefault().getLastLoginAccount());
    }
}
