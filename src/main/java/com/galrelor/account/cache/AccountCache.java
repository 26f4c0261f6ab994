package com.galrelor.account.cache;

import android.content.Context;

import com.galrelor.model.account.Account;

import java.util.List;

/**
 * Where AccountManager keeps the saved accounts between runs.
 */
public interface AccountCache {

    /**
     * Returns the saved accounts in their saved order, or an empty modifiable list when none are
     * saved.
     */
    List<Account> readAccounts(Context context);

    /**
     * Replaces everything saved with the given list.
     */
    void saveAccounts(Context context, List<Account> accounts);
}
