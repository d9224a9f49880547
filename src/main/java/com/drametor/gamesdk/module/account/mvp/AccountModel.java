/*
 * Builds the form for each account request and sends it through HttpHelper to a fixed server path,
 * tagged with its own message code. All requests except the heartbeat use post, which delivers
 * only the parsed data; the heartbeat uses postForResult, so its listener receives the whole
 * ResponseResult. Each method returns at once, and results arrive later on the main thread.
 */
package com.drametor.gamesdk.module.account.mvp;

import com.drametor.gamesdk.common.bean.CheckRealNameResult;
import com.drametor.gamesdk.common.bean.GenerateQuestionnaireResult;
import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.bean.ResponseResult;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.net.request.HttpHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号相关的服务器请求。每个请求的消息码在失败回调中交回。
 */
public class AccountModel {

    /**
     * Message codes come back in onFailure so one listener can tell requests apart; HttpHelper
     * never sends them to the server.
     */
    public static final int LOGIN = 2001;
    public static final int TOKEN_LOGIN = 2002;
    public static final int ONE_KEY_LOGIN = 2003;
    public static final int THIRD_PARTY_LOGIN = 2004;
    public static final int CHECK_REAL_NAME = 6005;
    public static final int HEARTBEAT = 6006;
    public static final int CHANNEL_REG = 6007;
    public static final int GENERATE_QUESTIONNAIRE = 6008;

    /**
     * Takes alternating keys and values, e.g. form("token", t, "event", e) gives {token=t,
     * event=e}; a repeated key keeps the last value, and an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, String> form(String... keyValues) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.put(keyValues[i], keyValues[i + 1]);
        }
        return form;
    }

    public void login(String account, String password, CallBackListener<LoginResult> listener) {
        HttpHelper.post("user/login", form("account", account, "password", password), LoginResult.class, LOGIN, listener);
    }

    public void tokenLogin(String token, CallBackListener<LoginResult> listener) {
        HttpHelper.post("user/token-login", form("token", token), LoginResult.class, TOKEN_LOGIN, listener);
    }

    /**
     * @param token 号码认证 SDK 给出的 token
     */
    public void loadOneKeyLogin(String mobile, String token, String extra, CallBackListener<LoginResult> listener) {
        // Null arguments, such as a missing extra, are sent as empty fields by HttpHelper.
        HttpHelper.post("user/onekey-login", form("mobile", mobile, "token", token, "extra", extra),
                LoginResult.class, ONE_KEY_LOGIN, listener);
    }

    public void loadThirdPartyLogin(String uid, String accessToken, String type, CallBackListener<LoginResult> listener) {
        HttpHelper.post("user/third-login", form("uid", uid, "access_token", accessToken, "type", type),
                LoginResult.class, THIRD_PARTY_LOGIN, listener);
    }

    public void loadChannelReg(String channelUid, String channelName, String channelAccessToken,
                               CallBackListener<LoginResult> listener) {
        HttpHelper.post("user/channel-reg", form("uid", channelUid, "name", channelName, "access_token", channelAccessToken),
                LoginResult.class, CHANNEL_REG, listener);
    }

    public void loadCheckRealName(String token, String name, String idCard, CallBackListener<CheckRealNameResult> listener) {
        HttpHelper.post("user/real-name", form("token", token, "name", name, "id_card", idCard),
                CheckRealNameResult.class, CHECK_REAL_NAME, listener);
    }

    public void loadHeartbeatEvent(String token, String eventName, CallBackListener<ResponseResult<LoginResult>> listener) {
        // Because this uses postForResult, a non-zero code still goes to onFailure, but a success
        // keeps code and msg alongside data.
        HttpHelper.postForResult("user/heartbeat", form("token", token, "event", eventName), LoginResult.class,
                HEARTBEAT, listener);
    }

    public void loadGenerateQuestionnaire(String token, String questionnaireId, String appId,
                                          CallBackListener<GenerateQuestionnaireResult> listener) {
        HttpHelper.post("questionnaire/generate", form("token", token, "questionnaire_id", questionnaireId, "app_id", appId),
                GenerateQuestionnaireResult.class, GENERATE_QUESTIONNAIRE, listener);
    }
}
