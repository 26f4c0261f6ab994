package com.galrelor.listener;

import com.galrelor.model.result.LoginResult;

/**
 * 登录注册回调
 * 统一处理登录、注册、切换账号
 */
@Deprecated
public interface AccountCallback extends LoginCallback {

    /**
     * 登录注册结果
     * 请注意先判断code是否等于0，再处理其他的事情，否则容易带来不必要的错误
     * 登录注册的用户信息
     */
    void onLoginResult(LoginResult loginResult);

    /**
     * 切换账号
     */
    void onSwitchAccount();
}
