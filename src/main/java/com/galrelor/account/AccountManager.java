/*
 * Keeps the in-memory list of saved login accounts and writes the whole list back through an
 * AccountCache after every change. A single shared instance comes from getDefault, built with an
 * AccountDoubleCache. Call init once, before reading, to replace the initial empty list with what
 * the cache has stored. Adding an account with a known user name replaces it in place and keeps
 * the stored user type. Adding a new name puts it at the front of the list. The last-login lookup
 * picks the newest login time.
 */
package com.galrelor.account;

import android.content.Context;
import android.text.TextUtils;

import com.galrelor.account.cache.AccountCache;
import com.galrelor.account.cache.AccountDoubleCache;
import com.galrelor.model.account.Account;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号数据管理类
 */
public class AccountManager {

  /**
   * Set by the Builder before the instance is handed out; init and every mutating method
   * dereference it.
   */
  private AccountCache mAccountCache;
  /**
   * Starts empty so the getters work before init runs.
   */
  private List<Account> mAccounts;


  private AccountManager() {
    mAccounts = new ArrayList<>();
  }

  public void init(Context context) {
    // The list the cache returns becomes the live list that later calls edit in place.
    mAccounts = mAccountCache.readAccounts(context);
  }

  public List<Account> getAccounts() {
    return mAccounts;
  }

  public void addAccount(Context context, Account account) {
    // An account without a password is dropped silently and nothing is saved.
    if (account == null || TextUtils.isEmpty(account.getPassword())) {
      return;
    }
    if (mAccounts.size() < 1) {
      mAccounts = new ArrayList<>();
      mAccounts.add(account);
    } else {
      // Same user name: the entry is swapped at the same index and keeps the old user type, so
      // adding b' to [a, b] gives [a, b'] with b's type.
      int i = indexOfUserName(account.getUserName());
      if (i > -1) {
        Account.UserType type = mAccounts.get(i).getUserType();
        account.setUserType(type);
        mAccounts.remove(i);
        mAccounts.add(i, account);
      } else {
        // New names go first, so adding c to [a, b] gives [c, a, b], held in a new list object
        // that earlier getAccounts callers do not see.
        List<Account> newList = new ArrayList<>();
        newList.add(account);
        newList.addAll(mAccounts);
        mAccounts = newList;
      }
    }

    mAccountCache.saveAccounts(context, mAccounts);
  }

  public void removeAccount(Context context, int index) {
    // Covers -1 from a failed name lookup, which makes the name-based overload a no-op for unknown
    // names.
    if (index > -1 && index < mAccounts.size()) {
      mAccounts.remove(index);
      mAccountCache.saveAccounts(context, mAccounts);
    }
  }

  public void removeAccount(Context context, String userName) {
    int index = indexOfUserName(userName);
    removeAccount(context, index);
  }

  public void updateLoginTime(Context context, String userName) {
    int index = indexOfUserName(userName);
    if (index > -1) {
      mAccounts.get(index).setLastLoginTime(System.currentTimeMillis());
      mAccountCache.saveAccounts(context, mAccounts);
    }
  }

  public Account getLastLoginAccount() {
    if (mAccounts.size() > 0) {
      int index = 0;
      for (int i = 1; i < mAccounts.size(); i++) {
        // The strict comparison means the earliest index wins a tie, so with times [5, 9, 9] index
        // 1 is returned.
        if (mAccounts.get(index).getLastLoginTime() < mAccounts.get(i).getLastLoginTime()) {
          index = i;
        }
      }
      return mAccounts.get(index);
    }
    return null;
  }

  public int indexOfUserName(String userName) {
    for (int i = 0; i < mAccounts.size(); i++) {
      // Exact, case-sensitive match, and the first match wins.
      if (mAccounts.get(i).getUserName().equals(userName)) {
        return i;
      }
    }
    return -1;
  }

  public boolean contain (String userName) {
      return indexOfUserName(userName) > -1;
  }

  public Account getAccountByUserName(String userName) {
    for (Account account : mAccounts) {
      if (account.getUserName().equals(userName)) {
        return account;
      }
    }
    return null;
  }

  public void setAccountCache(AccountCache accountCache) {
    this.mAccountCache = accountCache;
  }

  public static AccountManager getDefault() {
    return Default.INSTANCE;
  }

  private static class Default {
    /**
     * Built on the first getDefault call, when this holder class is initialised.
     */
    private static final AccountManager INSTANCE = new Builder()
        .setAccountCache(new AccountDoubleCache())
        .build();

  }

  private static class Builder {
    private AccountCache mAccountCache;

    public Builder setAccountCache(AccountCache accountCache) {
      mAccountCache = accountCache;
      return this;
    }

    public AccountManager build() {
      AccountManager manager = new AccountManager();
      manager.setAccountCache(mAccountCache);
      return manager;
    }
  }

}
