/*
 * Reports game analytics events to the ByteDance AppLog SDK and to the host backend through
 * ReportData, as one MWStatistics plugin. onApplicationInit reads its third parameter to decide
 * whether the plugin runs, and if it runs it starts AppLog and sets isInit. init then stores the
 * ReportData and posts an activation record. pay and registered forward to GameReportHelper and
 * post records carrying the same sdk, platform id and app name fields. onResume and onPause relay
 * lifecycle events to AppLog, and all of these return early until onApplicationInit has enabled
 * the plugin.
 */
package com.brabevel.other.sdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.brabevel.sdk.base.MWStatistics;
import com.brabevel.sdk.base.ReportData;
import com.brabevel.sdk.utils.LogUtil;

import java.util.HashMap;

/**
 * @explain  今日头条 AppLog 统计上报
 */
public class JRTTSDK implements MWStatistics {

    /**
     * Replaced by params[1] in init and sent as the app name in every backend record.
     */
    private String appName = "1";
    private ReportData reportData;
    private final String SERIAL_NUMBER = "1"; //流量序列号
    /**
     * Set only by onApplicationInit once the plugin is enabled and AppLog is started; pay,
     * registered, onResume and onPause return early while it is false.
     */
    private boolean isInit = false;
    private boolean isRun = false;

    @Override
    public void init(Application app, boolean isDebug, ReportData reportData, String... params) {
        Log.e("JRTT_LOG", "jr_init: " + isRun);
        LogUtil.d("jr_222init:appId=%s,appName=%s isRun", params[0], params[1], isRun);
        // isRun is decided in onApplicationInit, so calling init before it, or after the third
        // parameter disabled the plugin, skips storing reportData and the activation report.
        if (!isRun) {
            return;
        }
        this.reportData = reportData;
        appName = params[1];
        HashMap<String, String> map = new HashMap<>();
        map.put("sdk", "1");
        map.put("platform\u005Fid", SERIAL_NUMBER);
        map.put("app\u005Fname", appName);
        reportData.report("log/sdk-active-log", map);
        Log.e("JRTT_LOG", "jr_init end: ");

    }

    @Override
    public void levelLog(int level) {

    }

    @Override
    public void pay(String goodsName, String goodsId, String payChannel, boolean isSucc, int amount) {
        // reportData is assigned only in init, so the backend report below needs init to have run
        // after onApplicationInit.
        if (!isInit) {
            return;
        }
        Log.e("JRTT_LOG", "jr_pay");
        LogUtil.d("jr_pay");
        String currencyType = "\u00a5"; //  货币种类：货币的单位符号
        GameReportHelper.onEventPurchase("goods", goodsName, goodsId, 1, payChannel, currencyType, isSucc, amount);
        HashMap<String, String> map = new HashMap<>();
        map.put("sdk", "1");
        map.put("platform\u005Fid", SERIAL_NUMBER);
        map.put("app\u005Fname", appName);
        map.put("amount", String.valueOf(amount));
        // Success is sent as "1", failure as "0".
        map.put("status", !isSucc ? "0" : "1");
        reportData.report("log/sdk-pay-log", map);
        Log.e("JRTT_LOG", "jr_pay end");

    }

    @Override
    public void registered(String registerType) {
        if (!isInit) {
            return;
        }
        Log.e("JRTT_LOG", "jr_registered");
        LogUtil.d("jr_registered");
        GameReportHelper.onEventRegister(registerType, true);
        HashMap<String, String> map = new HashMap<>();
        map.put("sdk", "1");
        map.put("platform\u005Fid", SERIAL_NUMBER);
        map.put("app\u005Fname", appName);
        reportData.report("log/sdk-register-log", map);
        Log.e("JRTT_LOG", "jr_registered end: ");
    }

    @Override
    public void creatingRole(String roleName) {
    }


    @Override
    public void onResume(Activity activity) {
        if (!isInit) {
            return;
        }
        LogUtil.d("jr_onResume");
        AppLog.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        LogUtil.d("jr_onPause");
        if (!isInit) {
            return;
        }
        AppLog.onPause(activity);

    }

    @Override
    public void onDestroy(Activity activity) {

    }


    @Override
    public void exitGame() {

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    @Override
    public void onApplicationInit(Application application, String... params) {
        Log.e("JRTT_LOG", "jr_onApplicationInit: " + params.length);
        for (String p : params) {
            Log.e("JRTT_LOG", "jr_onApplicationInit: params: " + p);
        }
        // With three or more parameters the plugin runs only when params[2] is "1"; with two or
        // fewer it runs by default. For example ("id","name","0") leaves isRun false, while
        // ("id","name") sets it true. Nothing here sets it back to false.
        if (params.length > 2) {
            if ("1".equals(params[2])) { // 是否运行 1 运行(默认)
                isRun = true;
            }
        } else {
            isRun = true;
        }
        Log.e("JRTT_LOG", "jr_onApplicationInit_isRun: " + isRun);
        if (!isRun) {
            return;
        }
        Log.e("JRTT_LOG", "jr_init: ");
        LogUtil.d("jr_init:appId=%s,appName=%s", params[0], params[1]);
        isInit = true;
        // 初始化参数里面，Channel 填写渠道名称，AppName 为自身应用的名字，enablePlay 请保留这项设定，autoStart 为启用 SDK 自启动
        InitConfig config = new InitConfig(params[0], "头条");
        config.setUriConfig(0);
        config.setEnablePlay(true);
        config.setAutoStart(true);
        config.setAppName(params[1]); // 应用名
        AppLog.init(application.getApplicationContext(), config); // 初始化 AppLog
        Log.e("JRTT_LOG", "jr_init: end");
    }
}
