/*
 * List adapter for saved accounts with two modes. In normal mode a row click goes to the item
 * listener. In delete mode each row shows a delete icon and is not clickable, and tapping the icon
 * opens a confirmation dialog. Confirming removes the account through AccountManager by row index.
 * If the list is then empty, the add-user listener runs. The rows show a deletion only when the
 * list passed in is the same object AccountManager holds.
 */
package com.galrelor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelor.account.AccountManager;
import com.galrelor.listener.AddUserListener;
import com.galrelor.listener.OnItemClickListener;
import com.galrelor.model.account.Account;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.widget.CommonDialog;

import java.util.List;

public class AccountListAdapter extends BaseAdapter {

  /**
   * May be null, which getCount treats as an empty list.
   */
  private List<Account> mAccounts;
  private OnItemClickListener mOnItemClickListener;
  private AddUserListener mAddUserListener;

  /**
   * Captured in getView; the view holder and removeItem both resolve resources through it, so they
   * need at least one getView call first.
   */
  private Context mContext;
  private State mState = State.NORMAL;

  private enum State {
    NORMAL, DELETE_USER
  }

  public AccountListAdapter(List<Account> accounts) {
    mAccounts = accounts;
  }

  @Override
  public int getCount() {
    return mAccounts == null ? 0 : mAccounts.size();
  }

  @Override
  public Object getItem(int position) {
    return mAccounts.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Must be set before the ViewHolder is built, because its view lookups use mContext.
    mContext = parent.getContext();
    View v = null;
    ViewHolder holder = null;
    if (convertView == null) {
      v = LayoutInflater.from(mContext)
          .inflate(ResIdUtil.getLayoutId(mContext, "ej_view_account_list_item"), parent, false);
      holder = new ViewHolder(v);
      v.setTag(holder);
    } else {
      v = convertView;
      holder = (ViewHolder) v.getTag();
    }
    // Runs for recycled views too, because they still carry the previous row's position and icon
    // state.
    refreshView(holder, position);
    return v;
  }

  private void refreshView(ViewHolder holder, int position) {
    holder.accountTv.setText(mAccounts.get(position).getUserName());
    // Stored in the holder because the click listeners are attached once at creation and must act
    // on whichever row the view now shows.
    holder.position = position;
    switch (mState) {
      case NORMAL:
        // Only touches the views when their state differs from what the mode needs.
        if (holder.deleteIv.getVisibility() == View.VISIBLE) {
          holder.deleteIv.setVisibility(View.INVISIBLE);
        }
        if (!holder.rootView.isClickable()) {
          holder.rootView.setClickable(true);
        }
        break;
      case DELETE_USER:
        if (holder.deleteIv.getVisibility() != View.VISIBLE) {
          holder.deleteIv.setVisibility(View.VISIBLE);
        }
        if (holder.rootView.isClickable()) {
          holder.rootView.setClickable(false);
        }
        break;
      default:
        break;
    }
  }

  class ViewHolder {

    public ViewHolder(View rootView) {
      initView(rootView);
      initEvent();
    }

    private int position;

    private View rootView;
    private TextView accountTv;
    private ImageView deleteIv;

    private void initView(View rootView) {
      this.rootView = rootView;
      accountTv = rootView.findViewById(ResIdUtil.getViewId(mContext, "ej_account_list_item_account_tv"));
      deleteIv = rootView.findViewById(ResIdUtil.getViewId(mContext, "ej_account_list_item_delete_iv"));
    }

    private void initEvent() {
      // Checks mState at click time, so switching modes needs no new listeners; in delete mode a
      // click does nothing.
      rootView.setOnClickListener(v -> {
        switch (mState) {
          case NORMAL:
            if (mOnItemClickListener != null) {
              mOnItemClickListener.onItemClick(v, position);
            }
            break;
          case DELETE_USER:
            break;
          default:
            break;
        }
      });
      // Uses the position as it is when tapped, so a recycled row deletes the account it currently
      // shows.
      deleteIv.setOnClickListener(v -> removeItem(position));
    }
  }

  public void removeItem(int position) {
    Resources r = mContext.getResources();
    String msg = r.getString(ResIdUtil.getStringId(mContext, "ej_delete_user_dialog_msg"));
    String negative = r.getString(ResIdUtil.getStringId(mContext, "ej_delete_user_dialog_negative"));
    String positive = r.getString(ResIdUtil.getStringId(mContext, "ej_delete_user_dialog_positive"));
    new CommonDialog.Builder(mContext).setMessage(msg)
        .setNegativeButton(negative, null)
        .setPositiveButton(positive, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Removes and saves by index in the manager's list; the negative button only closes
            // the dialog.
            AccountManager.getDefault().removeAccount(mContext, position);
            notifyDataSetChanged();
            // Lets the caller react once no saved accounts remain.
            if (mAccounts.size() <= 0) {
              if (mAddUserListener != null) {
                mAddUserListener.execute();
              }
            }

          }
        })
        .build().show();
  }

  /**
   * Flips between the two modes and redraws every visible row so refreshView applies the icon and
   * clickability.
   */
  public void toggleDeleteMode() {
    switch (mState) {
      case NORMAL:
        mState = State.DELETE_USER;
        break;
      case DELETE_USER:
        mState = State.NORMAL;
        break;
      default:
        break;
    }
    notifyDataSetChanged();
  }

  public void setAddUserListener(AddUserListener addUserListener) {
    mAddUserListener = addUserListener;
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    mOnItemClickListener = onItemClickListener;
  }
}
