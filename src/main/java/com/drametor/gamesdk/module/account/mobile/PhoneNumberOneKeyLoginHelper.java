/*
 * Runs one-tap phone-number login through PhoneNumberAuthHelper and turns its token callbacks into
 * the SDK's login flow. init creates a main-thread handler, a message dialog whose button retries
 * the login, and the helper with this object as its listener, then styles the auth page. show asks
 * for an environment check until one has been answered, and sets mWantLogin so the answer in the
 * callbacks can continue the request; after that it either requests a token or reports that the
 * device is unsupported. A token is exchanged through AccountModel, and on success the account is
 * saved, the page is closed and the result goes to AccountModule's login listener. Failures fall
 * back to the other login box when MemoryCache allows leaving phone auth, and otherwise to the
 * retry dialog.
 */
package com.drametor.gamesdk.module.account.mobile;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.brabevel.sdk.plugins.YYStatistics;
import com.drametor.gamesdk.common.bean.AccountDataBean;
import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.bean.OneKeyLoginBean;
import com.drametor.gamesdk.common.cache.MemoryCache;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.callback.ViewOnClickCallback;
import com.drametor.gamesdk.common.config.ThemeConfig;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.net.request.Urls;
import com.drametor.gamesdk.common.utils.CommonUtils;
import com.drametor.gamesdk.common.utils.DialogManagePool;
import com.drametor.gamesdk.common.utils.LogUtil;
import com.drametor.gamesdk.common.utils.MappingDerUtil;
import com.drametor.gamesdk.common.utils.PhoneParameterUtils;
import com.drametor.gamesdk.common.utils.ToastUtil;
import com.drametor.gamesdk.common.view.dialog.MessageDialog;
import com.drametor.gamesdk.module.account.AccountModule;
import com.drametor.gamesdk.module.account.mvp.AccountModel;

public class PhoneNumberOneKeyLoginHelper implements TokenResultListener {

    /**
     * Exchanges the one-tap token for a LoginResult on the server.
     */
    private final AccountModel mAccountModel = new AccountModel();
    private Activity mActivity;
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper ;
    /**
     * Answer of the environment check, read only once mCheckEnvAvailable is true.
     */
    private boolean mCanShow;
    /**
     * Becomes true when either a supported answer (600024) or a negative answer (600013) arrives;
     * from then on show skips the check.
     */
    private boolean mCheckEnvAvailable;
    /**
     * Set by show when it starts a check, so that the check's answer goes on to request a token or
     * report failure; cleared once the answer is acted on.
     */
    private boolean mWantLogin;
    /**
     * True from the page-launched code 600001 until dismiss or a user cancel; while true, show
     * returns at once, so the page is not requested twice.
     */
    private boolean mIsPageShow;
    private MessageDialog mMessageDialog;
    /**
     * Bound to the main looper, so delayed actions posted here run on the UI thread.
     */
    private Handler mHandler;

    public PhoneNumberOneKeyLoginHelper(Activity activity) {
        this.mActivity = activity;
        // init throws if the activity is null, so a null activity fails construction.
        init();
    }

    public interface OnOneKeyLoginListener {
        void onUserCancelLogin();

        void onCancelClick();

        void onActionSuccess(OneKeyLoginBean oneKeyLoginBean);

        void onTokenFailed(String code);

        void onTokenSuccess(String token);

        void showMessage(String message);

        void finish();
    }

    /**
     * Opens AccountModule's other login box with argument true after delay ms on the main thread;
     * a delay of 0 still runs on a later loop turn, not inline.
     */
    public void closeAndShowOtherLogin(int delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AccountModule.getInstance().otherLoginBox(true);
            }
        },delay);
    }

    /**
     * Uses the same MemoryCache flag that decides whether the auth page shows its close button.
     */
    private boolean canOtherLogin(){
        return MemoryCache.getInstance().isCanClosePhoneAuth();
    }

    /**
     * When leaving is allowed, a toast is shown only while the page is visible, and the other
     * login box opens only while it is not. Otherwise the retry dialog is shown, and its button
     * calls show again.
     */
    private void failOneKeyLogin(String msg, boolean sniffing) {
        if (canOtherLogin()){
            if (isPageShow() && mActivity != null) {
                ToastUtil.show(mActivity,msg);
            }

            // 授权页未显示时改为展示其他登录方式
            if (!isPageShow()) {
                AccountModule.getInstance().setLoginShow(false);
                AccountModule.getInstance().otherLoginBox(false);
            }
        }else {
            showMessage(msg);
        }

    }

    /**
     * Clears only the activity reference; the handler, dialog and auth helper are left as they
     * are.
     */
    public void destroy(){
        mActivity = null;
    }

    public void init() {
        if (mActivity == null) {
            throw new RuntimeException("一键登录 Activity 为空");
        }

        // Must be created before any show path that posts delayed work.
        mHandler = new Handler(Looper.getMainLooper());

        // The button callback dismisses the dialog and calls show, so every message shown here
        // doubles as a retry prompt.
        mMessageDialog = new MessageDialog(mActivity,mActivity);
        mMessageDialog.setViewOnClickCallback(new ViewOnClickCallback() {
            @Override
            public void onClick() {
                mMessageDialog.dismiss();
                PhoneNumberOneKeyLoginHelper.this.show();
            }
        });

        // Passing this as the listener routes every token result and check result to
        // onTokenSuccess and onTokenFailed.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(mActivity, this);
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(MemoryCache.getInstance().isOpenLog());
        // The auth key comes from MemoryCache, so it has to be stored there before this helper is
        // built.
        mPhoneNumberAuthHelper.setAuthSDKInfo(MemoryCache.getInstance().getPhoneAuthKey());
        // Runs last because it configures the helper created just above.
        initUI();
    }




    private void initUI() {
        mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(MappingDerUtil.getResource(mActivity, "layout", "layout_onkey_login"), new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        ((TextView) view.findViewById(MappingDerUtil.getResource(mActivity, "id", "tv_title")))
                                .setTextColor(ThemeConfig.getTitleBarViewTitleColor(mActivity));
                        // 自定义一键登录界面元素
                        if (MemoryCache.getInstance().isCanClosePhoneAuth()) {
                            view.findViewById(MappingDerUtil.getResource(mActivity, "id", "iv_close")).setVisibility(View.VISIBLE);
                        } else {
                            view.findViewById(MappingDerUtil.getResource(mActivity, "id", "iv_close")).setVisibility(View.GONE);
                        }
                        view.findViewById(MappingDerUtil.getResource(mActivity, "id", "iv_close")).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                                closeAndShowOtherLogin(300);
                            }
                        });
                    }
                }).build());

        // 320 in portrait and 400 in landscape; the dialog height stays at 330 either way.
        int dialogWidth = 320;
        if (CommonUtils.isHorizontalScreen(mActivity.getApplicationContext())) {
            dialogWidth = 400;
        }

        boolean privacyState;
        // The privacy checkbox starts checked if the user agreed in this session (MemoryCache) or
        // earlier (SharePreferencesCache).
        if (MemoryCache.getInstance().isAgreeCheck() || SharePreferencesCache.getAgreeCheck()) {
            privacyState = true;
        } else {
            privacyState = false;
        }

        mPhoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setNavHidden(true)
                .setCheckboxHidden(false)
                // 设置logo
                .setLogoHidden(false)
                .setLogoImgDrawable(ThemeConfig.getLogo(mActivity))
                .setLogoOffsetY(15)
                .setLogoWidth(50)
                .setLogoHeight(50)
                // 设置号码栏
                .setNumberColor(Color.BLACK)
                .setNumberSizeDp(24)
                .setNumFieldOffsetY(80)
                // slogan
                .setSloganOffsetY(120)
                .setSloganTextColor(Color.GRAY)
                .setSloganTextSizeDp(12)
                // 登录按钮
                .setLogBtnText("一键登录")
                .setLogBtnTextColor(Color.parseColor("#FFFFFF"))
                .setLogBtnTextSizeDp(16)
                .setLogBtnBackgroundDrawable(ThemeConfig.getConfirmButtonBackground(mActivity))
                .setLogBtnMarginLeftAndRight(18)
                .setLogBtnHeight(44)
                .setLogBtnOffsetY(160)
                // 设置隐私条款
                .setAppPrivacyOne("《用户协议》", Urls.getHttpDomainName() + "/ios/ag/" + PhoneParameterUtils.getInstance().getVestId())
                .setAppPrivacyTwo("《隐私政策》", Urls.getHttpDomainName() + "/ios/ag/youwang/" + PhoneParameterUtils.getInstance().getVestId())
                .setPrivacyState(privacyState)
                .setCheckboxHidden(false)
                .setCheckBoxHeight(16)
                .setCheckBoxWidth(16)
                .setCheckedImgDrawable(mActivity.getResources().getDrawable(MappingDerUtil.getResource(mActivity, "mipmap", "ic_new_check")))
                .setAppPrivacyColor(ThemeConfig.getPhoneAuthPrivacyText1(mActivity), ThemeConfig.getPhoneAuthPrivacyText2(mActivity))
                .setPrivacyOffsetY_B(16)
                // 设置隐藏切换账号
                .setSwitchAccHidden(true)
                // 隐藏导航栏返回按钮。
                .setNavReturnHidden(true)
                // dialog设置贴边。
                .setDialogBottom(false)
                .setNavColor(Color.TRANSPARENT)
                // 页面的进场和出场动画
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setPrivacyOperatorIndex(2)
                // 服务条款前书名号
                .setVendorPrivacyPrefix("《")
                // 服务条款后书名号
                .setVendorPrivacySuffix("》")
                // 授权页弹窗的宽、高。
                .setDialogWidth(dialogWidth)
                .setDialogHeight(330)
                .create());

    }

    /**
     * 显示提示信息对话框
     */
    private void showMessage(String msg) {
        // Creates the dialog again if it is missing, and dismisses a showing one so the new
        // message replaces it instead of stacking.
        if (mMessageDialog == null) {
            mMessageDialog = new MessageDialog(mActivity,mActivity);
        }

        if (mMessageDialog.isShowing()) {
            mMessageDialog.dismiss();
        }
        mMessageDialog.show(msg);
    }

    /**
     * 获取token监听
     */
    @Override
    public void onTokenSuccess(String result) {
        LogUtil.e("onTokenSuccess");

        // Only JSON syntax errors are caught and printed; result codes other than the three
        // handled below are ignored.
        try {
            final OneKeyLoginBean oneKeyLoginBean = new Gson().fromJson(result, OneKeyLoginBean.class);
            int code = Integer.parseInt(oneKeyLoginBean.getCode());
            switch (code) {

                case 600024:
                    //终端支持认证，用于判断当前环境是否支持放号
                    LogUtil.d("终端支持认证");
                    mCanShow = true;
                    mCheckEnvAvailable = true;
                    // A show call was waiting on this check, so its loading dialog is closed and
                    // the token request it asked for is made now.
                    if (mWantLogin) {
                        DialogManagePool.getInstance().dismissLoadingDialog();
                        mWantLogin = false;
                        mPhoneNumberAuthHelper.getLoginToken(mActivity, 10000);
                    }

                    break;
                case 600000:
                    //获取 token 成功
                    mAccountModel.loadOneKeyLogin("", oneKeyLoginBean.getToken(), "", new CallBackListener<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            // The UI work below is posted to the activity's UI thread.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mPhoneNumberAuthHelper.hideLoginLoading();

                                    // Saves the login name, the text of the cipher_text string
                                    // resource and the access token into the saved-account cache
                                    // that OptionalAccountAdapter lists.
                                    String text = mActivity.getResources().getString(MappingDerUtil.getResource(mActivity, "string", "cipher_text")).trim();
                                    AccountDataBean accountDataBean = new AccountDataBean(loginResult.getName(), text, loginResult.getAccessToken());
                                    SharePreferencesCache.setOptionalAccount(accountDataBean);

                                    dismiss();
                                    // The registration statistic is sent only when the server
                                    // marks the login as a new registration.
                                    if (loginResult.isRegTag()) {
                                        LogUtil.d("Mw 号码认证登录 上报注册");
                                        YYStatistics.getInstance().registered("ordinary_registration");
                                    } else {
                                        LogUtil.d("Mw 号码认证登录 非新注册");
                                    }
                                    // The result is delivered after the page has been closed.
                                    AccountModule.getInstance().getLoginResultCallBackListener().onSuccess(loginResult);
                                }
                            });
                        }

                        @Override
                        public void onFailure(int retCode, int subCode, String errorInfo) {
                            // On server failure the loading state is hidden, the user is told and
                            // the login callback hears of it; the auth page stays open.
                            mPhoneNumberAuthHelper.hideLoginLoading();
                            ToastUtil.show(mActivity, errorInfo);
                            AccountModule.getInstance().getLoginResultCallBackListener().onFailure(retCode, subCode, errorInfo);
                        }
                    });
                    break;
                case 600001:
                    // 授权页唤起成功
                    setPageShow(true);
                    break;
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    public boolean isPageShow() {
        return mIsPageShow;
    }

    public void setPageShow(boolean pageShow) {
        mIsPageShow = pageShow;
    }

    @Override
    public void onTokenFailed(String result) {
        LogUtil.e("onTokenFailed " + result);

        // Every failure clears the loading dialog and the page's own loading state before the code
        // is read, so no spinner remains whatever the branch.
        DialogManagePool.getInstance().dismissLoadingDialog();

        try {
            mPhoneNumberAuthHelper.hideLoginLoading();
            OneKeyLoginBean oneKeyLoginBean = new Gson().fromJson(result, OneKeyLoginBean.class);
            String code = oneKeyLoginBean.getCode();
            switch (Integer.parseInt(code)) {
                case 700000:
                    // 用户手动关闭授权页
                    LogUtil.e("用户取消登录");
                    // The user closed the page, so both shown flags are cleared. If leaving is not
                    // allowed, show reopens the page, which keeps the user in phone login.
                    setPageShow(false);
                    AccountModule.getInstance().setLoginShow(false);
                    if (canOtherLogin()){
                        closeAndShowOtherLogin(0);
                    }else {
                        show();
                    }

                    break;
                case 600002:
                    LogUtil.e("唤起授权页失败");
                    failOneKeyLogin("唤起授权页失败", false);
                    break;
                case 600004:
                    LogUtil.e("获取运营商配置信息失败");
                    failOneKeyLogin("获取运营商配置信息失败", false);
                    break;
                case 600005:
                    LogUtil.e("手机终端不安全");
                    failOneKeyLogin("手机终端不安全", false);
                    break;
                case 600007:
                    LogUtil.e("未检测到SIM卡");
                    failOneKeyLogin("请检查SIM卡后重试", false);
                    break;
                case 600008:
                    LogUtil.e("蜂窝网络未开启");
                    failOneKeyLogin("请开启移动网络后重试", false);
                    break;
                case 600009:
                    LogUtil.e("无法判断运营商");
                    failOneKeyLogin("无法判断运营商", false);
                    break;

                case 600010:
                    LogUtil.e("未知异常");
                    failOneKeyLogin("未知异常", false);
                    break;
                case 600011:
                    LogUtil.e("获取Token失败");
                    // A failed token request only shows a toast; the page flags and the cached
                    // check result stay unchanged.
                    ToastUtil.show(mActivity, "登录失败，请重试");
                    break;
                // Negative environment check result. It is cached, so later show() calls report it
                // without checking again. Where leaving is allowed, the other login box opens.
                case 600013:
                    LogUtil.e("检查认证环境 运营商维护升级，该功能不可用");
                    mCanShow = false;
                    mCheckEnvAvailable = true;
                    // Reports the failure only if a show call was waiting; a check answered with
                    // no pending show just records the result.
                    if (mWantLogin) {
                        DialogManagePool.getInstance().dismissLoadingDialog();
                        failOneKeyLogin("终端不支持号码认证", false);
                        mWantLogin = false;
                    }
                    break;
                case 600014:
                    LogUtil.e("运营商维护升级，该功能已达最大调用次数");
                    failOneKeyLogin("运营商维护升级，该功能已达最大调用次数", false);
                    break;
                case 600015:
                    LogUtil.e("接口超时");
                    failOneKeyLogin("接口超时", false);
                    break;
                case 600017:
                    LogUtil.e("App ID、App Key解析失败");
                    failOneKeyLogin("App ID、App Key解析失败", false);
                    break;
                case 600021:
                    LogUtil.e("点击登录时检测到运营商已切换");
                    // Goes straight to the retry dialog, whatever the leave-allowed flag says.
                    showMessage("运营商已切换");
                    break;
                case 600025:
                    LogUtil.e("终端检测参数错误");
                    failOneKeyLogin("终端检测参数错误", false);
                    break;
                default:
                    LogUtil.e("未知错误");
                    failOneKeyLogin("未知错误", false);
                    break;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

    }

    public void dismiss(){
        // Clears both shown flags before quitting the page, so a later show is not blocked by a
        // stale visible state.
        setPageShow(false);
        AccountModule.getInstance().setLoginShow(false);
        mPhoneNumberAuthHelper.quitLoginPage();
    }

    /**
     * First call: no answer is cached, so a check starts with a loading dialog and mWantLogin set,
     * and code 600024 then requests the token. Later calls use the cached answer and request the
     * token directly, or show the unsupported message.
     */
    public void show() {
        LogUtil.d("终端支持认证");
        if (isPageShow()) {
            return;
        }

        if (mCheckEnvAvailable) {
            if (mCanShow) {
                mPhoneNumberAuthHelper.getLoginToken(mActivity, 10000);
            } else {
                showMessage("终端不支持号码认证");
            }
        } else {
            mPhoneNumberAuthHelper.checkEnvAvailable(2);
            DialogManagePool.getInstance().showLoadingDialog(mActivity, "检测中");
            mWantLogin = true;
        }
    }

    /**
     * Calls show after timeOut ms on the main thread; show's own visible-page guard still applies
     * at that time.
     */
    public void showDelay(int timeOut) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                show();
            }
        },timeOut);
    }



}
