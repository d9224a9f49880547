/*
 * Singleton that connects the game to the account, pay and statistics modules. init must run
 * first. It stores the activity, sets the application context that SharePreferencesCache reads for
 * the token, registers the two listeners below and posts sdk/init, whose success stores server
 * flags in MemoryCache and starts YYSDK. Login, pay and exit calls each replace the stored
 * callback, and results reach the game later through the listeners. A payment flows from pay to
 * createOrder to onCreateOrderSuccess to showPayView, and its outcome is fetched in onResume once
 * MemoryCache's pay flag is set.
 */
package com.brabevel.yysdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.brabevel.sdk.YYSDK;
import com.brabevel.sdk.plugins.YYStatistics;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.InitCallBack;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.drametor.gamesdk.common.bean.CheckRealNameResult;
import com.drametor.gamesdk.common.bean.CreateOrderResult;
import com.drametor.gamesdk.common.bean.InitResult;
import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.bean.OrderStatusResult;
import com.drametor.gamesdk.common.bean.PayOrderBean;
import com.drametor.gamesdk.common.bean.ResponseResult;
import com.drametor.gamesdk.common.cache.MemoryCache;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.net.request.HttpHelper;
import com.drametor.gamesdk.common.utils.LogUtil;
import com.drametor.gamesdk.common.utils.PhoneParameterUtils;
import com.drametor.gamesdk.module.account.AccountModule;
import com.drametor.gamesdk.module.account.listener.AccountModuleListener;
import com.drametor.gamesdk.module.data_log.DataLogModule;
import com.drametor.gamesdk.module.pay.PayModule;
import com.drametor.gamesdk.module.pay.listener.PayModuleListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道 SDK 对外入口（单例）：初始化、登录、支付、角色上报、退出与生命周期转发
 */
public class BrabeVel {

    /**
     * Passed to HttpHelper.post along with the sdk/init request.
     */
    public static final int INIT = 1001;

    /**
     * The lint suppression covers the Activity that this static instance keeps in mActivity.
     */
    @SuppressLint("StaticFieldLeak")
    private static final BrabeVel INSTANCE = new BrabeVel();

    /**
     * The last activity given to init or login; switchAccountLogin, exit and the pay view use it,
     * so it stays null until one of those two calls runs.
     */
    private Activity mActivity;
    /**
     * Each callback holds only the latest one passed in; the listeners skip a null callback, so
     * events that come before the matching call are dropped.
     */
    private LoginCallBack mLoginCallBack;
    private PayStatusCallBack mPayStatusCallBack;
    private ExitCallBack mExitCallBack;
    /**
     * The one order in progress; a new pay call replaces it, and onCreateOrderSuccess and onResume
     * both act on whichever order is current.
     */
    private PayOrderBean mPayOrderBean;

    private BrabeVel() {
    }

    public static BrabeVel getInstance() {
        return INSTANCE;
    }

    /**
     * Registered on AccountModule by init; only login success, account switch and exit reach the
     * game, and the other events are ignored.
     */
    private final AccountModuleListener mAccountModuleListener = new AccountModuleListener() {
        @Override
        public void onLoginSuccess(LoginResult loginResult) {
            // The module's login flag is set before the game's callback runs.
            AccountModule.getInstance().setLogin(true);
            if (mLoginCallBack != null) {
                mLoginCallBack.login(loginResult.getAccessToken());
            }
        }

        @Override
        public void onLoginFailed(String msg) {
            // LoginCallBack has no failure method, so a failed login is only logged.
            LogUtil.d("BrabeVel 登录失败 " + msg);
        }

        @Override
        public void onSwitchAccount() {
            if (mLoginCallBack != null) {
                mLoginCallBack.switchAccount();
            }
        }

        @Override
        public void onExit() {
            if (mExitCallBack != null) {
                mExitCallBack.exit();
            }
        }

        @Override
        public void onCheckRealName(String name, CheckRealNameResult checkRealNameResult) {
        }

        @Override
        public void onHeart(ResponseResult<LoginResult> responseResult) {
        }

        @Override
        public void onQuestionnaireShow() {
        }

        @Override
        public void onQuestionnaireShowFail() {
        }

        @Override
        public void onQuestionnaireClose() {
        }

        @Override
        public void onQuestionnaireComplete() {
        }
    };

    private final PayModuleListener mPayModuleListener = new PayModuleListener() {
        @Override
        public void onCreateOrderSuccess(CreateOrderResult result) {
            // Stores the server's order id in the current bean, which onResume later passes to the
            // status check.
            mPayOrderBean.setOrderId(result.getOrderId());
            PayModule.getInstance().showPayView(mActivity, result);
        }

        @Override
        public void onCreateOrderFailed(int code, String msg) {
            if (mPayStatusCallBack != null) {
                mPayStatusCallBack.payFailed();
            }
        }

        // Does nothing; onResume reports the outcome through the listener it passes to
        // loadCheckingOrder.
        @Override
        public void onCheckOrderStatusSuccess(OrderStatusResult result) {
        }

        // A failed status check is reported to the game as a failed payment.
        @Override
        public void onCheckOrderStatusFailed() {
            if (mPayStatusCallBack != null) {
                mPayStatusCallBack.payFailed();
            }
        }

        @Override
        public void onPayClose() {
            // Closing the pay view is reported as closePay, separately from payFailed.
            if (mPayStatusCallBack != null) {
                mPayStatusCallBack.closePay();
            }
        }
    };

    /**
     * 向服务器初始化，成功后保存下发的参数并启动统计 SDK
     */
    public void init(Activity activity, String appId, String appKey, String version, InitCallBack initCallBack) {
        // All state setup happens before the request, so account and pay events route here even if
        // sdk/init fails.
        mActivity = activity;
        // MemoryCache keeps the application context rather than the activity;
        // SharePreferencesCache needs it for every read and write.
        MemoryCache.getInstance().setApplicationContext(activity);
        AccountModule.getInstance().setAccountModuleListener(mAccountModuleListener);
        PayModule.getInstance().setPayModuleListener(mPayModuleListener);
        Map<String, String> form = new HashMap<>();
        form.put("app_id", appId);
        form.put("app_key", appKey);
        form.put("version", version);
        HttpHelper.post("sdk/init", form, InitResult.class, INIT, new CallBackListener<InitResult>() {
            @Override
            public void onSuccess(InitResult result) {
                MemoryCache cache = MemoryCache.getInstance();
                // A server flag counts as on only when it is exactly 1: 1 gives true, while 0 or 2
                // give false.
                cache.setShowPhoneAuthLogin(result.getShowPhoneAuthLogin() == 1);
                cache.setCanClosePhoneAuth(result.getCanClosePhoneAuth() == 1);
                cache.setPhoneAuthKey(result.getPhoneAuthKey());
                cache.setOpenLog(result.getOpenLog() == 1);
                PhoneParameterUtils.getInstance().setVestId(result.getVestId());
                PhoneParameterUtils.getInstance().setStatisticsSerialNumber(result.getStatisticsSerialNumber());
                // The same parameter array goes to both onApplicationInit and init.
                String[] params = result.getStatisticsParams().toArray(new String[0]);
                Application application = activity.getApplication();
                // YYSDK starts in three steps in this order, all with the activity's Application;
                // its init gets the log switch just stored and DataLogModule, the same reporter
                // that reportRole uses.
                YYSDK.getInstance().onAppAttachBaseContext(application, activity);
                YYSDK.getInstance().onApplicationInit(application, params);
                YYSDK.getInstance().init(activity, cache.isOpenLog(), DataLogModule.getInstance(), params);
                // The game learns of success only after the statistics SDK has started.
                initCallBack.onInitSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil.e("BrabeVel 初始化失败 " + code + " " + msg);
                // There is no retry here; the game only gets onFail.
                initCallBack.onFail();
            }
        });
    }

    public void login(Activity activity, LoginCallBack loginCallBack) {
        mActivity = activity;
        // Replaces any earlier callback; the token arrives later through
        // mAccountModuleListener.onLoginSuccess.
        mLoginCallBack = loginCallBack;
        AccountModule.getInstance().showLogin(activity);
    }

    /**
     * 退出当前账号并重新打开登录
     */
    public void switchAccountLogin() {
        // Reopens login on the activity from the last init or login call.
        AccountModule.getInstance().switchAccount();
        AccountModule.getInstance().showLogin(mActivity);
    }

    public void setShowSwitchAccountLogin(boolean showSwitchAccountLogin) {
        AccountModule.getInstance().setShowSwitchAccountLogin(showSwitchAccountLogin);
    }

    /**
     * 创建订单并打开支付弹框；支付结果在回到游戏（onResume）时查询
     *
     * @param orderId 游戏（融合 SDK）的订单号
     */
    public void pay(String orderId, String amount, String goodsId, String goodsName, String roleId, String roleName,
                    String serverId, String serverName, int roleLevel, String extra, PayStatusCallBack payStatusCallBack) {
        // Keeps only this call's callback and order; the token comes from SharePreferencesCache
        // and is an empty string when none was saved.
        mPayStatusCallBack = payStatusCallBack;
        mPayOrderBean = new PayOrderBean(orderId, amount, goodsId, goodsName, roleId, roleName, serverId, serverName,
                roleLevel, extra);
        // The result arrives through mPayModuleListener.
        PayModule.getInstance().createOrder(SharePreferencesCache.getToken(), mPayOrderBean);
    }

    public void exit(ExitCallBack exitCallBack) {
        // This callback is invoked through onExit when the account module reports the exit.
        mExitCallBack = exitCallBack;
        AccountModule.getInstance().exit(mActivity);
    }

    public void reportLoginRoleInfo(String roleId, String roleName, String serverId, String serverName, int roleLevel) {
        // Login reports carry an empty extra.
        reportRole("login", roleId, roleName, serverId, serverName, roleLevel, "");
    }

    public void creatingRole(String roleId, String roleName, String serverId, String serverName, int roleLevel,
                             String extra) {
        reportRole("create", roleId, roleName, serverId, serverName, roleLevel, extra);
        // Also sends the role name to YYStatistics.
        YYStatistics.getInstance().creatingRole(roleName);
    }

    public void levelLog(String roleId, String roleName, String serverId, String serverName, int roleLevel,
                         String extra) {
        reportRole("level", roleId, roleName, serverId, serverName, roleLevel, extra);
        // Also sends the new level to YYStatistics.
        YYStatistics.getInstance().levelLog(roleLevel);
    }

    private void reportRole(String type, String roleId, String roleName, String serverId, String serverName,
                            int roleLevel, String extra) {
        // Builds the log/role payload; type is login, create or level, and the level becomes a
        // decimal string, so 35 is sent as "35".
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SharePreferencesCache.getToken());
        map.put("type", type);
        map.put("role_id", roleId);
        map.put("role_name", roleName);
        map.put("server_id", serverId);
        map.put("server_name", serverName);
        map.put("role_level", String.valueOf(roleLevel));
        map.put("extra", extra);
        DataLogModule.getInstance().report("log/role", map);
    }

    /**
     * No work on create; onStart, onRestart and onStop are empty too.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    /**
     * 从支付页回来时（PayActivity 标记了支付状态）查询订单结果
     */
    public void onResume(Activity activity) {
        // The statistics resume is recorded on every resume, whether or not the pay flag is set.
        YYStatistics.getInstance().onResume(activity);
        if (MemoryCache.getInstance().isPayStatus()) {
            // Cleared before the query so a later resume doesn't check the same order again.
            MemoryCache.getInstance().setPayStatus(false);
            PayModule.getInstance().loadCheckingOrder(SharePreferencesCache.getToken(), mPayOrderBean,
                    new CallBackListener<OrderStatusResult>() {
                        @Override
                        public void onSuccess(OrderStatusResult result) {
                            // Without a pay callback the result is dropped.
                            if (mPayStatusCallBack == null) {
                                return;
                            }
                            // A payStatus of 1 means paid; any other value reports payFailed.
                            if (result.getPayStatus() == 1) {
                                mPayStatusCallBack.paySuccessful();
                            } else {
                                mPayStatusCallBack.payFailed();
                            }
                        }
                    });
        }
    }

    public void onPause(Activity activity) {
        YYStatistics.getInstance().onPause(activity);
    }

    public void onDestroy(Activity activity) {
        // Forwarded to both modules and then to statistics, in that order.
        AccountModule.getInstance().onDestroy(activity);
        PayModule.getInstance().onDestroy(activity);
        YYStatistics.getInstance().onDestroy(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the account module receives activity results.
        AccountModule.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The remaining hooks are empty, and these events are not forwarded.
     */
    public void onNewIntent(Intent intent) {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
