/*
 * Shows a focusable popup that lists the saved accounts from AccountManager, with a footer row for
 * adding a user and for switching the list into delete mode. The constructor inflates the content,
 * builds the adapter and the footer, then wires the clicks. Choosing an account or adding a user
 * first dismisses the popup, then calls the listener the owner registered. Footer clicks flip the
 * adapter's delete mode and swap the visible footer controls, so the add/delete row and the finish
 * button show one at a time.
 */
package com.galrelor.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrelor.account.AccountManager;
import com.galrelor.adapter.AccountListAdapter;
import com.galrelor.listener.AddUserListener;
import com.galrelor.listener.OnItemClickListener;
import com.galrelor.model.account.Account;
import com.galrelor.utils.ResIdUtil;

public class AccountListPopupWindow extends PopupWindow implements View.OnClickListener,
        OnItemClickListener {

    private Context mContext;
    private ListView mListView;

    private ViewGroup mAddDeleteLayout;
    private TextView mAddUserTv;
    private TextView mDeleteUserTv;
    private TextView mDeleteFinishTv;

    private AccountListAdapter mAdapter;
    private AddUserListener mAddUserListener;
    private SelectAccountListener mSelectAccountListener;

    public AccountListPopupWindow(Context context, int width, int height) {
        super(context);

        mContext = context;

        // The background drawable and the outside-touchable flag together let a touch outside the
        // popup dismiss it. Being focusable lets the popup take key events such as back.
        setBackgroundDrawable(ContextCompat.getDrawable(mContext,
                ResIdUtil.getDrawableId(mContext, "ej_shape_popup_window_background")));
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);

        setWidth(width);
        setHeight(height);

        // Inflated with no parent, so the root view's own layout params are not applied; the
        // popup's size comes from width and height.
        View rootView = LayoutInflater.from(context).inflate(
                ResIdUtil.getLayoutId(mContext, "ej_view_account_selector_popup"), null);
        setContentView(rootView);

        // Order matters: initEvent uses the views and the adapter that initView creates.
        initView(rootView);
        initEvent();
        initData();
    }

    private void initView(View rootView) {

        mListView = rootView.findViewById(
                ResIdUtil.getViewId(mContext, "ej_account_selector_popup_lv"));
        // The adapter takes its list from AccountManager, and onItemClick indexes the same source
        // by position.
        mAdapter = new AccountListAdapter(AccountManager.getDefault().getAccounts());
        mListView.setAdapter(mAdapter);

        initFloorView();
    }

    private void initFloorView() {

        View floorView = LayoutInflater.from(mContext).inflate(
                ResIdUtil.getLayoutId(mContext, "ej_view_account_list_floor"), mListView, false);

        mAddDeleteLayout = floorView.findViewById(ResIdUtil.getViewId(mContext,
                "ej_account_list_floor_add_delete_ll"));

        mAddUserTv = floorView.findViewById(ResIdUtil.getViewId(mContext,
                "ej_account_list_floor_add_user_tv"));
        mDeleteUserTv = floorView.findViewById(ResIdUtil.getViewId(mContext,
                "ej_account_list_floor_delete_user_tv"));
        mDeleteFinishTv = floorView.findViewById(ResIdUtil.getViewId(mContext,
                "ej_account_list_floor_delete_finish_tv"));

        // Index 0 is the left compound drawable, which the layout must define or this line throws.
        // setCompoundDrawables uses the bounds exactly as set, so both icons are sized here to a
        // dp_20 square.
        Drawable drawableAddUser = mAddUserTv.getCompoundDrawables()[0];
        drawableAddUser.setBounds(0, 0,
                mContext.getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(
                        mContext, "dp_20")),
                mContext.getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(
                        mContext, "dp_20")));
        mAddUserTv.setCompoundDrawables(drawableAddUser, null, null, null);

        Drawable drawableDelUser = mDeleteUserTv.getCompoundDrawables()[0];
        drawableDelUser.setBounds(0, 0,
                mContext.getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(
                        mContext, "dp_20")),
                mContext.getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(
                        mContext, "dp_20")));
        mDeleteUserTv.setCompoundDrawables(drawableDelUser, null, null, null);

        // Added as a list footer, so it scrolls in after the last account. Inflating it with
        // mListView as parent, but not attached, gives it list layout params.
        mListView.addFooterView(floorView);
    }

    private void initEvent() {
        mAddUserTv.setOnClickListener(this);
        mDeleteUserTv.setOnClickListener(this);
        mDeleteFinishTv.setOnClickListener(this);

        mAdapter.setOnItemClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name on each click and compared with the clicked view's id.
        if (v.getId() == ResIdUtil.getViewId(mContext,
                "ej_account_list_floor_add_user_tv")) {
            addUser();
        } else if (v.getId() == ResIdUtil.getViewId(mContext,
                "ej_account_list_floor_delete_user_tv")) {
            // Entering delete mode shows the finish button and hides the add/delete row; the next
            // branch reverses both.
            mAdapter.toggleDeleteMode();
            if (mDeleteFinishTv.getVisibility() != View.VISIBLE) {
                mDeleteFinishTv.setVisibility(View.VISIBLE);
            }

            if (mAddDeleteLayout.getVisibility() == View.VISIBLE) {
                mAddDeleteLayout.setVisibility(View.GONE);
            }
        } else if (v.getId() == ResIdUtil.getViewId(mContext,
                "ej_account_list_floor_delete_finish_tv")) {
            mAdapter.toggleDeleteMode();
            if (mDeleteFinishTv.getVisibility() == View.VISIBLE) {
                mDeleteFinishTv.setVisibility(View.GONE);
            }

            if (mAddDeleteLayout.getVisibility() != View.VISIBLE) {
                mAddDeleteLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Dismissed before the callback, so a listener that opens other UI finds the popup already
        // gone.
        dismiss();

        if (mSelectAccountListener != null) {
            // position is looked up again in AccountManager's current list, which has to match
            // what the adapter was built from.
            mSelectAccountListener.select(AccountManager.getDefault().getAccounts().get(position));
        }
    }

    /**
     * Also routes the adapter's own add-user action to addUser, so both paths dismiss the popup
     * before notifying. The adapter exists once the constructor returns, so this can be called at
     * any time after that.
     */
    public void setAddUserListener(AddUserListener addUserListener) {

        mAddUserListener = addUserListener;

        mAdapter.setAddUserListener(this::addUser);
    }

    private void addUser() {
        dismiss();

        if (mAddUserListener != null) {
            mAddUserListener.execute();
        }
    }

    public void setSelectAccountListener(SelectAccountListener selectAccountListener) {
        mSelectAccountListener = selectAccountListener;
    }

    /**
     * Receives the account the user tapped, after the popup has been dismissed.
     */
    public interface SelectAccountListener {
        void select(Account account);
    }

}
