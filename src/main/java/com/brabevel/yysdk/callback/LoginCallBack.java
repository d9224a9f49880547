package com.brabevel.yysdk.callback;

/**
 * 登录结果回调
 */
public interface LoginCallBack {

    /**
     * @param token 渠道服务器给出的登录 token
     */
    void login(String token);

    void switchAccount();
}
