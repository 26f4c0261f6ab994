package com.galrelor.account.cache;

import android.content.Context;
import android.text.TextUtils;

import com.galrelor.common.App;
import com.galrelor.log.Logger;
import com.galrelor.model.account.Account;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps two copies of the account list as JSON: one in SharedPreferences and one in a file under
 * App.getAppFilesPath(). Reading takes the preferences copy and falls back to the file when that
 * copy is missing or cannot be parsed.
 */
public class AccountDoubleCache implements AccountCache {

    private static final String PREFERENCES_NAME = "ej_account_cache";
    private static final String KEY_ACCOUNTS = "accounts";
    private static final String FILE_NAME = "ej_accounts.json";

    private final Gson mGson = new Gson();

    @Override
    public List<Account> readAccounts(Context context) {
        List<Account> accounts = parse(context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getString(KEY_ACCOUNTS, null));
        if (accounts == null) {
            accounts = parse(readFile());
        }
        return accounts != null ? accounts : new ArrayList<>();
    }

    @Override
    public void saveAccounts(Context context, List<Account> accounts) {
        String json = mGson.toJson(accounts);
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_ACCOUNTS, json).apply();
        try (OutputStream out = new FileOutputStream(getFile())) {
            out.write(json.getBytes("UTF-8"));
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Returns null for a missing or broken copy, so the other copy can be tried.
     */
    private List<Account> parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return mGson.fromJson(json, new TypeToken<ArrayList<Account>>() {}.getType());
        } catch (Exception e) {
            Logger.e(e);
            return null;
        }
    }

    private String readFile() {
        File file = getFile();
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            Logger.e(e);
            return null;
        }
    }

    private File getFile() {
        return new File(App.getAppFilesPath(), FILE_NAME);
    }
}
