/*
 * Receives login, user-switch and logout events; logins and switches carry a LoginResult.
 */
package com.galrelor.listener;

import com.galrelor.model.result.LoginResult;

public interface UserCallback {

    void onLoginResult(LoginResult result);

    void onSwitchUser(LoginResult result);

    void onLogout();
}
