/*
 * Registers a UserCallback that prints login, switch-user and logout events, then calls init with
 * app id 1001 and a key. The init callback prints the result and calls login only when the code is
 * INIT_SUCCESS.
 */
package com.galvitec.armagearab;

import android.app.Activity;

import com.galrelor.common.EJYXApi;
import com.galrelor.listener.UserCallback;
import com.galrelor.model.InitParams;
import com.galrelor.model.result.LoginResult;

/**
 * The game's part, as Unity's scripts call the SDK on the game's activity: init, then login, with
 * the results printed. The README shows this example.
 */
public class GameExample {

    public static void run(Activity activity) {
        EJYXApi.registerUserCallback(new UserCallback() {
            @Override
            public void onLoginResult(LoginResult result) {
                System.out.println("Game: login result " + result);
            }

            @Override
            public void onSwitchUser(LoginResult result) {
                System.out.println("Game: switched user " + result);
            }

            @Override
            public void onLogout() {
                System.out.println("Game: logged out");
            }
        });

        InitParams params = new InitParams();
        params.appId = "1001";
        params.appKey = "armagearab-app-key";
        EJYXApi.init(activity, params, result -> {
            System.out.println("Game: init result " + result.getResultCode() + " " + result.getMsg());
            // Any other init code is only printed, and login is not attempted.
            if (result.getResultCode() == EJYXApi.ResultCode.INIT_SUCCESS) {
                EJYXApi.login(activity);
            }
        });
    }
}
