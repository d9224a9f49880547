/*
 * Callbacks for the account module's host: login success or failure, account switch, exit,
 * real-name check results, heartbeat replies and the four questionnaire states.
 */
package com.drametor.gamesdk.module.account.listener;

import com.drametor.gamesdk.common.bean.CheckRealNameResult;
import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.bean.ResponseResult;

/**
 * 账号模块对外回调
 */
public interface AccountModuleListener {

    void onLoginSuccess(LoginResult loginResult);

    void onLoginFailed(String msg);

    void onSwitchAccount();

    void onExit();

    void onCheckRealName(String name, CheckRealNameResult checkRealNameResult);

    void onHeart(ResponseResult<LoginResult> responseResult);

    void onQuestionnaireShow();

    void onQuestionnaireShowFail();

    void onQuestionnaireClose();

    void onQuestionnaireComplete();
}
