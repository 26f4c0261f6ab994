/*
 * With two methods, implementations need a class rather than a lambda.
 */
package com.galrelor.listener;

import com.galrelor.model.result.LoginResult;

/**
 * 登录回调：登录结果与切换账号
 */
public interface LoginCallback {

    void onLoginResult(LoginResult loginResult);

    void onSwitchAccount();
}
