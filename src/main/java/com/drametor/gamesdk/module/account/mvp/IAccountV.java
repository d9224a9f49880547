/*
 * Result callbacks for AccountPresenter: one success method per request kind, and a single failure
 * method whose status, such as 2004 for third-party login, names the failed request. All calls
 * arrive on the main thread via HttpHelper.
 */
package com.drametor.gamesdk.module.account.mvp;

import com.drametor.gamesdk.common.bean.CheckRealNameResult;
import com.drametor.gamesdk.common.bean.GenerateQuestionnaireResult;
import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.bean.ResponseResult;

/**
 * AccountPresenter 的结果回调
 */
public interface IAccountV {

    void onThirdPartyLoginSuccess(LoginResult loginResult);

    void onChannelRegSuccess(LoginResult loginResult);

    void onCheckRealNameSuccess(String name, CheckRealNameResult checkRealNameResult);

    void onHeartSuccess(ResponseResult<LoginResult> responseResult);

    void onQuestionnaireGeneratedSuccess(GenerateQuestionnaireResult generateQuestionnaireResult);

    /**
     * @param status 请求的消息码，区分失败的是哪个请求
     */
    void onRequestFailed(int status, int code, String msg);
}
