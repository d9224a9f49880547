/*
 * Runs the SDK's account flow from one lazily created instance: it picks a login UI, stores what a
 * login returns and reports results to a single AccountModuleListener. showLogin chooses between
 * automatic login with a stored token and a manual box, which may in turn use one-key phone login
 * or a LoginDialog; all of them report to one shared login callback that updates the caches before
 * notifying the listener. Network work goes through AccountPresenter, which calls back on this
 * object through the IAccountV methods. mIsLoginShow keeps a second login UI from opening while
 * one is up, and mActivity, set here only by showLogin, is the activity that later dialogs attach
 * to.
 */
package com.drametor.gamesdk.module.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.brabevel.sdk.plugins.YYStatistics;
import com.drametor.gamesdk.common.base.BaseModule;
import com.drametor.gamesdk.common.bean.CheckRealNameResult;
import com.drametor.gamesdk.common.bean.GenerateQuestionnaireResult;
import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.bean.ResponseResult;
import com.drametor.gamesdk.common.cache.MemoryCache;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.callback.MethodPasserCallBack;
import com.drametor.gamesdk.common.callback.ViewOnClickCallback;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.other.ImageTransfer;
import com.drametor.gamesdk.common.utils.DialogManagePool;
import com.drametor.gamesdk.common.utils.LogUtil;
import com.drametor.gamesdk.common.utils.MappingDerUtil;
import com.drametor.gamesdk.common.utils.ToastUtil;
import com.drametor.gamesdk.common.view.dialog.UrlDialog;
import com.drametor.gamesdk.module.account.listener.AccountModuleListener;
import com.drametor.gamesdk.module.account.mobile.PhoneNumberOneKeyLoginHelper;
import com.drametor.gamesdk.module.account.mvp.AccountModel;
import com.drametor.gamesdk.module.account.mvp.AccountPresenter;
import com.drametor.gamesdk.module.account.mvp.IAccountV;
import com.drametor.gamesdk.module.account.view.AutomaticLoginDialog;
import com.drametor.gamesdk.module.account.view.ExitDialog;
import com.drametor.gamesdk.module.account.view.FloatView;
import com.drametor.gamesdk.module.account.view.LoginDialog;
import com.drametor.gamesdk.module.data_log.DataLogModule;

public class AccountModule extends BaseModule implements IAccountV {

    private AutomaticLoginDialog mAutomaticLoginDialog;

    private LoginDialog mLoginDialog;
    private AccountModuleListener mAccountModuleListener;
    private PhoneNumberOneKeyLoginHelper mPhoneNumberOneKeyLoginHelper;
    private FloatView mFloatView;
    private boolean mIsLogin;
    /**
     * Guard checked before opening a login UI; it is set to true when one opens, and nothing in
     * this class sets it back, so that is left to callers of setLoginShow.
     */
    private boolean mIsLoginShow = false;
    private boolean mIsShowFloatWindows = false;
    private boolean mIsShowSwitchAccountLogin = false;

    public static AccountModule getInstance() {
        return AccountModule.SingletonHelper.INSTANCE;
    }

    // 私有构造方法
    private AccountModule() {
    }

    /**
     * 静态内部类单例模式
     */
    private static class SingletonHelper {
        // 静态变量
        private static final AccountModule INSTANCE = new AccountModule();
    }

    /**
     * Every presenter call passes this module as the view, so results come back through
     * onChannelRegSuccess, onCheckRealNameSuccess, onHeartSuccess,
     * onQuestionnaireGeneratedSuccess, onThirdPartyLoginSuccess and onRequestFailed.
     */
    private AccountPresenter mAccountPresenter = new AccountPresenter();

    /**
     * Writing an empty token makes the length check in showLogin fail, so the next login goes to
     * the manual box instead of automatic login.
     */
    public void cleanLoginToken() {
        SharePreferencesCache.setToken("");
    }

    /**
     * Resets the same MemoryCache fields that modifyCacheInfo fills after a login.
     */
    public void cleanMemoryCache() {
        MemoryCache.getInstance().setMobile("");
        MemoryCache.getInstance().setUid("");
        MemoryCache.getInstance().setIdCard(false);
        MemoryCache.getInstance().setAdult(false);
        MemoryCache.getInstance().setCanPlay(false);
    }

    /**
     * Closes whichever login UIs exist; a field still null because that UI was never opened is
     * skipped.
     */
    public void dismissDialog() {
        if (mLoginDialog != null) {
            mLoginDialog.dismissOtherDialog();
            mLoginDialog.dismiss();
        }

        if (mAutomaticLoginDialog != null) {
            mAutomaticLoginDialog.dismiss();
        }

        if (mPhoneNumberOneKeyLoginHelper != null) {
            mPhoneNumberOneKeyLoginHelper.dismiss();
        }
    }

    /**
     * 退出游戏
     */
    public void exit(Activity activity) {
        // The confirm path quits the process whether the quit report succeeds or fails: both
        // callbacks close the loading and exit dialogs, notify onExit, finish the activity and
        // then call System.exit(0), so the listener's work has to be done inside onExit.
        ExitDialog exitDialog = new ExitDialog(activity, activity,
                MappingDerUtil.getResource(activity, "style", "common_dialog"));
        exitDialog.setExitMessage("确认要退出游戏吗？");
        exitDialog.show(0, new MethodPasserCallBack() {
            @Override
            public void onPass() {
                DialogManagePool.getInstance().showLoadingDialog(activity, "正在退出");
                YYStatistics.getInstance().exitGame();
                DataLogModule.getInstance().reportQuit(SharePreferencesCache.getToken(),
                        new CallBackListener() {
                            @Override
                            public void onFailure(int status, int code, String msg) {
                                DialogManagePool.getInstance().dismissLoadingDialog();
                                exitDialog.dismiss();
                                if (mAccountModuleListener != null) {
                                    mAccountModuleListener.onExit();
                                }
                                activity.finish();
                                System.exit(0);
                            }

                            @Override
                            public void onSuccess(Object object) {
                                DialogManagePool.getInstance().dismissLoadingDialog();
                                exitDialog.dismiss();
                                if (mAccountModuleListener != null) {
                                    mAccountModuleListener.onExit();
                                }
                                activity.finish();
                                System.exit(0);
                            }
                        });
            }

            @Override
            public void onFail() {
                // Cancelling only closes the dialog; nothing is reported and the game keeps
                // running.
                exitDialog.dismiss();
            }
        });
    }

    /**
     * 登录结果回调
     */
    private final CallBackListener<LoginResult> mLoginResultCallBackListener =
            new CallBackListener<LoginResult>() {
                // This callback is shared by the login dialogs, automatic login, channel
                // registration and third-party login; a failure only logs and forwards the
                // message.
                @Override
                public void onFailure(int code, String msg) {
                    LogUtil.d("LoginModule 登录失败: " + msg);
                    if (mAccountModuleListener != null) {
                        mAccountModuleListener.onLoginFailed(msg);
                    }
                }

                // Caches are written before the listener hears of the success, so the listener can
                // read token, uid and flags from the caches.
                @Override
                public void onSuccess(LoginResult loginResult) {
                    LogUtil.d("LoginModule 登录成功: " + loginResult);
                    modifyCacheInfo(loginResult);
                    if (mAccountModuleListener != null) {
                        mAccountModuleListener.onLoginSuccess(loginResult);
                    }
                }
            };

    /**
     * Lets other login components report into the same path, so their results update the caches
     * the same way the dialogs' results do.
     */
    public CallBackListener<LoginResult> getLoginResultCallBackListener() {
        return mLoginResultCallBackListener;
    }

    /**
     * Clears the shown flag even when no FloatView was ever created.
     */
    public void hideFloatWindow() {
        if (mFloatView != null) {
            mFloatView.hide();
        }
        mIsShowFloatWindows = false;
    }

    public boolean isLogin() {
        return mIsLogin;
    }

    public boolean isLoginShow() {
        return mIsLoginShow;
    }

    public boolean isShowSwitchAccountLogin() {
        return mIsShowSwitchAccountLogin;
    }

    /**
     * Success lands in onChannelRegSuccess and goes through the shared login callback; failure
     * arrives in onRequestFailed as CHANNEL_REG and ends the login as failed.
     */
    public void loadChannelReg(String channelUid, String channelName, String channelAccessToken) {
        mAccountPresenter.loadChannelReg(channelUid, channelName, channelAccessToken, this);
    }

    /**
     * The result comes back to onCheckRealNameSuccess, which forwards the name together with it.
     */
    public void loadCheckRealName(String name, String idCard) {
        mAccountPresenter.loadCheckRealName(name, idCard, this);
    }

    public void loadHeartbeatEvent(String eventName) {
        mAccountPresenter.loadHeartbeatEvent(eventName, this);
    }

    /**
     * Returns at once while another login UI is up; otherwise the MemoryCache flag picks one-key
     * phone login over the LoginDialog.
     */
    public void loginBox(Activity activity) {
        if (isLoginShow()) {
            return;
        }
        if (MemoryCache.getInstance().isShowPhoneAuthLogin()) {
            showPhoneLogin();
        } else {
            otherLoginBox(activity);
        }
    }

    /**
     * Token and name are stored only when non-empty, so a result without them keeps the saved
     * values, while uid and mobile are always overwritten. The three integer flags map 1 to true
     * and anything else to false, so an isAdult of 0 or of 2 both give false.
     */
    public void modifyCacheInfo(LoginResult loginResult) {
        if (!TextUtils.isEmpty(loginResult.getAccessToken())) {
            SharePreferencesCache.setToken(loginResult.getAccessToken());
        }

        if (!TextUtils.isEmpty(loginResult.getName())) {
            SharePreferencesCache.setName(loginResult.getName());
        }

        MemoryCache.getInstance().setUid(loginResult.getUid());
        MemoryCache.getInstance().setMobile(loginResult.getMobile());
        MemoryCache.getInstance().setIdCard(loginResult.getIsIdcard() == 1);
        MemoryCache.getInstance().setAdult(loginResult.getIsAdult() == 1);
        MemoryCache.getInstance().setCanPlay(loginResult.getCanPlay() == 1);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("account module onActivityResult req" + requestCode + " res" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10010 carries an image result, which is handed to ImageTransfer together
        // with its result code.
        if (requestCode == 10010) {
            ImageTransfer.getInstance().setImageUri(requestCode, resultCode, data);
        }
        // If the one-key page is still showing, it is closed and shown again after 300 ms.
        if (requestCode == 1 && resultCode == Activity.RESULT_CANCELED) {
            if (mPhoneNumberOneKeyLoginHelper != null) {
                if (mPhoneNumberOneKeyLoginHelper.isPageShow()) {
                    LogUtil.d("重新弹出号码认证");
                    mPhoneNumberOneKeyLoginHelper.dismiss();
                    mPhoneNumberOneKeyLoginHelper.showDelay(300);
                }
            }
        }
    }

    /**
     * Channel registration counts as a login, so its result takes the same path as the dialogs.
     */
    @Override
    public void onChannelRegSuccess(LoginResult loginResult) {
        mLoginResultCallBackListener.onSuccess(loginResult);
    }

    @Override
    public void onCheckRealNameSuccess(String name, CheckRealNameResult checkRealNameResult) {
        LogUtil.e("AccountModule检查实名结果: " + name + " " + checkRealNameResult);
        if (mAccountModuleListener != null) {
            mAccountModuleListener.onCheckRealName(name, checkRealNameResult);
        }
    }

    /**
     * With the listener cleared, results of requests still in flight reach no one; the login
     * dialogs are closed and released, and the float window is hidden and dropped so the next
     * showFloatWindow builds a new FloatView.
     */
    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        mAccountModuleListener = null;
        if (mLoginDialog != null) {
            mLoginDialog.dismiss();
            mLoginDialog = null;
        }

        if (mAutomaticLoginDialog != null) {
            mAutomaticLoginDialog.dismiss();
            mAutomaticLoginDialog = null;
        }

        hideFloatWindow();
        mFloatView = null;
    }

    @Override
    public void onHeartSuccess(ResponseResult<LoginResult> responseResult) {
        LogUtil.d("AccountModule 心跳: " + responseResult);
        if (mAccountModuleListener != null) {
            mAccountModuleListener.onHeart(responseResult);
        }
    }

    @Override
    public void onQuestionnaireGeneratedSuccess(GenerateQuestionnaireResult generateQuestionnaireResult) {
        // Attaches to mActivity, which this class sets only in showLogin. A null result and an
        // empty URL both end in onQuestionnaireShowFail; otherwise the dialog's show, close and
        // complete events are passed to the listener.
        UrlDialog urlDialog = new UrlDialog(mActivity);
        if (generateQuestionnaireResult != null) {
            if (!TextUtils.isEmpty(generateQuestionnaireResult.getQuestionnaireUrl())) {
                urlDialog.show(generateQuestionnaireResult.getQuestionnaireUrl(), new UrlDialog.UrlDialogListener() {
                    @Override
                    public void onClose() {
                        if (mAccountModuleListener != null) {
                            mAccountModuleListener.onQuestionnaireClose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mAccountModuleListener != null) {
                            mAccountModuleListener.onQuestionnaireComplete();
                        }
                    }

                    @Override
                    public void onShow() {
                        if (mAccountModuleListener != null) {
                            mAccountModuleListener.onQuestionnaireShow();
                        }
                    }
                });
            } else {
                if (mAccountModuleListener != null) {
                    mAccountModuleListener.onQuestionnaireShowFail();
                }

            }
        } else {
            if (mAccountModuleListener != null) {
                mAccountModuleListener.onQuestionnaireShowFail();
            }
        }
    }

    /**
     * Every failure shows a toast and closes the loading dialog. A failed third-party login or
     * channel registration ends the login with a failure, a failed questionnaire reports it, and
     * any other status only shows the toast.
     */
    @Override
    public void onRequestFailed(int status, int code, final String msg) {
        ToastUtil.show(MemoryCache.getInstance().getApplicationContext(), msg);
        DialogManagePool.getInstance().dismissLoadingDialog();
        if (status == AccountModel.THIRD_PARTY_LOGIN) {
            mLoginResultCallBackListener.onFailure(code, msg);
        } else if (status == AccountModel.CHANNEL_REG) {
            mLoginResultCallBackListener.onFailure(code, msg);

        } else if (status == AccountModel.GENERATE_QUESTIONNAIRE) {
            if (mAccountModuleListener != null) {
                mAccountModuleListener.onQuestionnaireShowFail();
            }
        }
    }

    /**
     * Closes the loading dialog before the result enters the shared login path.
     */
    @Override
    public void onThirdPartyLoginSuccess(LoginResult loginResult) {
        DialogManagePool.getInstance().dismissLoadingDialog();
        mLoginResultCallBackListener.onSuccess(loginResult);
    }

    /**
     * The callback given to the dialog closes it and switches to one-key phone login;
     * showPhoneLogin does not check mIsLoginShow, so the switch works while the flag is still set.
     */
    public void otherLoginBox(boolean showPhoneLogin) {
        if (isLoginShow()) {
            return;
        }
        setLoginShow(true);
        mLoginDialog = new LoginDialog(mActivity, mActivity,
                MappingDerUtil.getResource(mActivity, "style", "common_dialog"));
        mLoginDialog.setCallBackListener(mLoginResultCallBackListener);
        mLoginDialog.show(showPhoneLogin, new ViewOnClickCallback() {
            @Override
            public void onClick() {
                mLoginDialog.dismiss();
                showPhoneLogin();
            }
        });
        DialogManagePool.getInstance().add(mLoginDialog);
    }

    /**
     * Same as the boolean overload but attaches to the given activity and calls the dialog's
     * no-argument show, with no callback for switching to phone login.
     */
    public void otherLoginBox(Activity activity) {
        if (isLoginShow()) {
            return;
        }
        setLoginShow(true);
        mLoginDialog = new LoginDialog(activity, activity,
                MappingDerUtil.getResource(activity, "style", "common_dialog"));
        mLoginDialog.setCallBackListener(mLoginResultCallBackListener);
        mLoginDialog.show();
        DialogManagePool.getInstance().add(mLoginDialog);
    }

    public void setAccountModuleListener(AccountModuleListener accountModuleListener) {
        mAccountModuleListener = accountModuleListener;
    }

    /**
     * Mirrors the flag into MemoryCache so code reading the cache sees the same state.
     */
    public void setLogin(boolean login) {
        mIsLogin = login;
        MemoryCache.getInstance().setLogin(login);
    }

    public void setLoginShow(boolean loginShow) {
        mIsLoginShow = loginShow;
    }

    public void setShowSwitchAccountLogin(boolean showSwitchAccountLogin) {
        mIsShowSwitchAccountLogin = showSwitchAccountLogin;
    }

    /**
     * The FloatView is built once and reused across calls; each call sets a click listener that
     * opens the detailed layout.
     */
    public void showFloatWindow(Activity activity) {

        if (mFloatView == null) {
            mFloatView = new FloatView(activity, activity);
        }

        mFloatView.show();
        mIsShowFloatWindows = true;

        mFloatView.setOnClickListener(v -> {
            showFloatWindowsDetailedLayout();
        });
    }

    /**
     * Needs a FloatView already created by showFloatWindow.
     */
    public void showFloatWindowsDetailedLayout() {
        mFloatView.showDetailedLayout();
    }

    /**
     * mActivity is recorded before the guard, so later dialogs attach to the newest activity even
     * when this call returns early. A stored token longer than 5 characters counts as a saved
     * session and opens automatic login; a token cleared by cleanLoginToken has length 0 and goes
     * to loginBox.
     */
    public void showLogin(Activity activity) {
        mActivity = activity;
        if (isLoginShow()) {
            return;
        }
        if (SharePreferencesCache.getToken().length() > 5) {
            setLoginShow(true);
            mAutomaticLoginDialog = new AutomaticLoginDialog(activity, activity,
                    MappingDerUtil.getResource(activity, "style", "common_dialog"));
            mAutomaticLoginDialog.setDialogCallbackListener(mLoginResultCallBackListener);
            mAutomaticLoginDialog.show();
            DialogManagePool.getInstance().add(mAutomaticLoginDialog);
        } else {
            loginBox(activity);
        }
    }

    public void showPhoneLogin() {
        LogUtil.d("使用号码认证登录");
        // The one-key helper needs the phone-auth SDK on the classpath; if the class is missing, a
        // toast is shown and the LoginDialog opens instead. setLoginShow(true) comes after the
        // class check, so when reached from loginBox the flag is still false on that path and
        // otherLoginBox's guard lets the dialog open.
        try {
            Class.forName("com.mobile.auth.gatewayauth.PhoneNumberAuthHelper");
            setLoginShow(true);
            mPhoneNumberOneKeyLoginHelper = new PhoneNumberOneKeyLoginHelper(mActivity);
            mPhoneNumberOneKeyLoginHelper.show();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            ToastUtil.show(mActivity, "未接入号码认证SDK");
            otherLoginBox(mActivity);
        }
    }

    /**
     * The generated questionnaire arrives in onQuestionnaireGeneratedSuccess and a failure in
     * onRequestFailed as GENERATE_QUESTIONNAIRE; both paths end in a listener call.
     */
    public void showQuestionnaire(String questionnaireId, String appId) {
        mAccountPresenter.loadGenerateQuestionnaire(questionnaireId, appId, this);
    }

    /**
     * Memory cache, stored token and login flag are all cleared before the listener hears of the
     * switch, so a later showLogin finds no token for automatic login.
     */
    public void switchAccount() {
        cleanMemoryCache();
        cleanLoginToken();
        setLogin(false);
        if (mAccountModuleListener != null) {
            mAccountModuleListener.onSwitchAccount();
        }
    }

    /**
     * A null uid, or one of 5 characters or fewer, is dropped without any callback; otherwise the
     * login is sent with the type fixed to wechat and answers in onThirdPartyLoginSuccess or in
     * onRequestFailed as THIRD_PARTY_LOGIN.
     */
    public void thirdPartyLogin(String thirdPartyUid, String accessToken) {
        if (thirdPartyUid != null && thirdPartyUid.length() > 5) {
            mAccountPresenter.loadThirdPartyLogin(thirdPartyUid, accessToken, "wechat", this);
        }
    }

}
