/*
 * Single entry point for the game. It holds the Application from onAppCreate and, after
 * init(activity), a user plugin and a pay plugin. Login, logout, exit, center, role and pay calls
 * are forwarded to these plugins, so they need init first. Plugins report back through the
 * TowerUnion*Callback methods; only login and logout change state, by setting or clearing
 * mUserInfo, which sendRoleInfo then passes along. It also posts device points and opens
 * full-screen web pages whose URLs come from meta-data.
 */
package com.pelnoria.union.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.provider.Settings;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drametor.gamesdk.common.net.request.HttpHelper;
import com.drametor.gamesdk.common.utils.ThreadPoolUtil;
import com.pelnoria.union.android.callback.ActivityCallbackAdapter;
import com.pelnoria.union.android.entity.ProductInfo;
import com.pelnoria.union.android.entity.RoleInfo;
import com.pelnoria.union.android.entity.UserInfo;
import com.pelnoria.union.android.plugin.IPay;
import com.pelnoria.union.android.plugin.IUser;
import com.pelnoria.union.android.plugin.youjie.SDKPay;
import com.pelnoria.union.android.plugin.youjie.SDKUser;
import com.pelnoria.union.android.util.SDKTools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 融合 SDK 入口（单例）：游戏的调用经这里交给渠道插件，渠道的结果经 TowerUnion*Callback 回来
 */
public class TowerUnionSDK {

    private static final String TAG = "TowerUnionSDK";

    /**
     * The suppression is needed because the static singleton holds an Activity and an Application
     * for the life of the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static final TowerUnionSDK INSTANCE = new TowerUnionSDK();

    private Application mApplication;
    private Activity mActivity;
    private IUser mUser;
    private IPay mPay;
    private ActivityCallbackAdapter mActivityCallback;
    private RoleInfo mRoleInfo;
    /**
     * Set by the login callback and cleared by the logout callback. It is sent with each role
     * report, so a report made before login passes null.
     */
    private UserInfo mUserInfo;

    public static TowerUnionSDK getInstance() {
        return INSTANCE;
    }

    public void onAppCreate(Application application) {
        mApplication = application;
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * 在游戏 Activity 中创建渠道插件，插件随即初始化渠道 SDK
     */
    public void init(Activity activity) {
        mActivity = activity;
        // Each init replaces both plugins with new ones bound to the given Activity.
        mUser = new SDKUser(activity);
        mPay = new SDKPay(activity);
    }

    public void setActivityCallback(ActivityCallbackAdapter activityCallback) {
        mActivityCallback = activityCallback;
    }

    public ActivityCallbackAdapter getActivityCallback() {
        return mActivityCallback;
    }

    public void login() {
        mUser.login();
    }

    public void logout() {
        mUser.logout();
    }

    public void exitGame() {
        mUser.exitGame();
    }

    public boolean isUnionExitGame() {
        return mUser.isUnionExitGame();
    }

    public void showUserCenter() {
        // Does nothing when the plugin reports no user center support.
        if (mUser.isSupportUserCenter()) {
            mUser.accountCenter();
        }
    }

    public void showCustomerCenter() {
        if (mUser.isSupportCustomerCenter()) {
            mUser.showCustomCenter();
        }
    }

    public void getCellphoneNumberBindingStatus() {
        mUser.BindPhone();
    }

    public void sendRoleInfo(RoleInfo roleInfo) {
        // The role is kept so that getRoleInfo returns the last one reported.
        mRoleInfo = roleInfo;
        mUser.sendRoleInfo(roleInfo, mUserInfo);
    }

    public RoleInfo getRoleInfo() {
        return mRoleInfo;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * 给商品一个新的订单号后交给渠道支付
     */
    public void pay(ProductInfo productInfo) {
        // Every call makes a new id from a random UUID with its 4 dashes removed, turning 36
        // characters into 32 hex characters. Any orderId already set on productInfo is
        // overwritten.
        productInfo.setOrderId(UUID.randomUUID().toString().replace("-", ""));
        mPay.pay(productInfo);
    }

    /**
     * 在后台线程向融合服务器（Tower_SERVER）上报打点
     */
    public void sendDevicePointCp(Activity activity, String point) {
        Map<String, String> form = new HashMap<>();
        form.put("point", point);
        form.put("channel_id", TowerUnionConfig.getInstance().getChannelId());
        // ANDROID_ID is read on the caller's thread; only the HTTP request moves to the thread
        // pool.
        form.put("device_id", Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
        // The URL is the Tower_SERVER meta-data value plus /point; the form map is captured by the
        // task.
        String url = SDKTools.getMetaData(mApplication, "Tower_SERVER") + "/point";
        ThreadPoolUtil.execute(() -> {
            try {
                HttpHelper.request(url, form);
            } catch (Exception e) {
                // Failures are only logged; the caller gets no result either way.
                Log.e(TAG, "point " + point + " failed: " + e);
            }
        });
    }

    /**
     * @param type 1 隐私政策（Tower_YINSI），2 用户协议（Tower_XIEYI）
     */
    public void openFullScreenWindow(int type) {
        if (type == 1) {
            showWebWindow(SDKTools.getMetaData(mApplication, "Tower_YINSI"));
        } else if (type == 2) {
            showWebWindow(SDKTools.getMetaData(mApplication, "Tower_XIEYI"));
        } else {
            // Any other type only logs and opens nothing.
            Log.d(TAG, "openFullScreenWindow: no window of type " + type);
        }
    }

    /**
     * 打开问卷（Tower_WENJUAN），带上角色名、区服名与角色 id
     */
    public void questionIvest(String roleName, String serverName, String roleId) {
        try {
            // Each value is URL-encoded as UTF-8 so spaces and non-ASCII names survive in the
            // query. A null argument makes URLEncoder throw.
            showWebWindow(SDKTools.getMetaData(mApplication, "Tower_WENJUAN")
                    + "?role_name=" + URLEncoder.encode(roleName, "UTF-8")
                    + "&server_name=" + URLEncoder.encode(serverName, "UTF-8")
                    + "&role_id=" + URLEncoder.encode(roleId, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch is not expected to run; it turns the
            // checked exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showWebWindow(String url) {
        // Builds a new WebView and dialog on mActivity for each call, so init must have run first.
        // Nothing keeps them, so only the dialog's own dismissal closes them.
        WebView webView = new WebView(mActivity);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        // The full-screen theme with no title bar lets the page cover the game.
        Dialog window = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        window.setContentView(webView);
        window.show();
    }

    public void TowerUnionInitCallback(int code, String msg) {
        Log.d(TAG, "init callback " + code + " " + msg);
    }

    public void TowerUnionLoginCallback(int code, String msg, UserInfo userInfo) {
        Log.d(TAG, "login callback " + code + " " + msg);
        // mUserInfo is stored whatever the code is; code and msg are only logged.
        mUserInfo = userInfo;
    }

    public void TowerUnionLogoutCallback(int code, String msg) {
        Log.d(TAG, "logout callback " + code + " " + msg);
        // mUserInfo is cleared whatever the code is.
        mUserInfo = null;
    }

    public void TowerUnionPayCallback(int code, String msg) {
        Log.d(TAG, "pay callback " + code + " " + msg);
    }

    public void TowerUnionExitGameCallback(int code, String msg) {
        Log.d(TAG, "exit callback " + code + " " + msg);
    }
}
