/*
 * Sits between AccountModel and an IAccountV. Each public method fills in the saved token where
 * the request needs one, sends the request, and routes the result to one IAccountV method.
 */
package com.drametor.gamesdk.module.account.mvp;

import com.drametor.gamesdk.common.bean.CheckRealNameResult;
import com.drametor.gamesdk.common.bean.GenerateQuestionnaireResult;
import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.bean.ResponseResult;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.interfaces.CallBackListener;

/**
 * 账号请求的结果交给 IAccountV，失败统一走 onRequestFailed
 */
public class AccountPresenter {

    private final AccountModel mAccountModel = new AccountModel();

    /**
     * 成功时的下一步；失败交给 onRequestFailed
     */
    private interface Success<T> {
        void on(T t);
    }

    /**
     * Builds the listener for every request: success runs the given step, and every failure goes
     * to view.onRequestFailed with its message code, e.g. 6005 for the real-name check.
     */
    private static <T> CallBackListener<T> callback(IAccountV view, Success<T> success) {
        return new CallBackListener<T>() {
            @Override
            public void onSuccess(T t) {
                success.on(t);
            }

            @Override
            public void onFailure(int messageCode, int code, String msg) {
                view.onRequestFailed(messageCode, code, msg);
            }
        };
    }

    public void loadThirdPartyLogin(String uid, String accessToken, String type, IAccountV view) {
        // Explicit lambda parameter types let the compiler infer T for callback.
        mAccountModel.loadThirdPartyLogin(uid, accessToken, type,
                callback(view, (LoginResult result) -> view.onThirdPartyLoginSuccess(result)));
    }

    public void loadChannelReg(String channelUid, String channelName, String channelAccessToken, IAccountV view) {
        mAccountModel.loadChannelReg(channelUid, channelName, channelAccessToken,
                callback(view, (LoginResult result) -> view.onChannelRegSuccess(result)));
    }

    public void loadCheckRealName(String name, String idCard, IAccountV view) {
        // The token is read from SharePreferencesCache at call time, and name is captured so
        // onCheckRealNameSuccess receives the name that was checked.
        mAccountModel.loadCheckRealName(SharePreferencesCache.getToken(), name, idCard,
                callback(view, (CheckRealNameResult result) -> view.onCheckRealNameSuccess(name, result)));
    }

    public void loadHeartbeatEvent(String eventName, IAccountV view) {
        // Unlike the other methods, success hands over the whole ResponseResult, because the model
        // uses postForResult here.
        mAccountModel.loadHeartbeatEvent(SharePreferencesCache.getToken(), eventName,
                callback(view, (ResponseResult<LoginResult> result) -> view.onHeartSuccess(result)));
    }

    public void loadGenerateQuestionnaire(String questionnaireId, String appId, IAccountV view) {
        mAccountModel.loadGenerateQuestionnaire(SharePreferencesCache.getToken(), questionnaireId, appId,
                callback(view, (GenerateQuestionnaireResult result) -> view.onQuestionnaireGeneratedSuccess(result)));
    }
}
