/*
 * Fans each MWStatistics call out to every plugin registered under that interface in
 * PluginFactory, through one process-wide instance. onApplicationInit loads the plugin list and
 * must run first; until then, or when nothing is registered, every other call does nothing.
 * Plugins are called in list order, and an exception from one stops delivery to the plugins after
 * it.
 */
package com.brabevel.sdk.plugins;

import android.app.Activity;
import android.app.Application;

import com.brabevel.sdk.base.MWStatistics;
import com.brabevel.sdk.base.ReportData;

import java.util.ArrayList;
import java.util.List;

/**
 * @explain statistics统计后台管理
 */
public class YYStatistics implements MWStatistics {

    /**
     * Replaced in onApplicationInit by the factory's list, which is null when no plugins are
     * registered; this is why every method checks for null.
     */
    private List<MWStatistics> sdkStatistics = new ArrayList<>();
    private static final YYStatistics yyStatistics = new YYStatistics();

    private YYStatistics() {

    }

    public static YYStatistics getInstance() {
        return yyStatistics;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Only the first plugin is asked, and the answers of any others are ignored.
        if (sdkStatistics != null && !sdkStatistics.isEmpty()) {
            return sdkStatistics.get(0).isSupportMethod(methodName);
        }
        return false;
    }

    @Override
    public void init(Application app, final boolean isDebug, ReportData reportData, String...
            params) {
        // The same arguments, including the params array, go unchanged to each plugin.
        if (sdkStatistics != null && !sdkStatistics.isEmpty()) {
            for (MWStatistics mwStatistics : sdkStatistics) {
                mwStatistics.init(app, isDebug, reportData, params);
            }
        }
    }

    @Override
    public void levelLog(int level) {
        if (sdkStatistics != null && !sdkStatistics.isEmpty()) {
            for (MWStatistics mwStatistics : sdkStatistics) {
                mwStatistics.levelLog(level);
            }
        }
    }

    @Override
    public void pay(String goodsName, String goodsId, String payChannel, boolean isSucc, int amount) {
        if (sdkStatistics != null && !sdkStatistics.isEmpty()) {
            for (MWStatistics mwStatistics : sdkStatistics) {
                mwStatistics.pay(goodsName, goodsId, payChannel, isSucc, amount);
            }
        }
    }

    @Override
    public void registered(String registerType) {
        if (sdkStatistics != null && !sdkStatistics.isEmpty()) {
            for (MWStatistics mwStatistics : sdkStatistics) {
                mwStatistics.registered(registerType);
            }
        }
    }

    @Override
    public void creatingRole(String roleName) {
        if (sdkStatistics != null && !sdkStatistics.isEmpty()) {
            for (MWStatistics mwStatistics : sdkStatistics) {
                mwStatistics.creatingRole(roleName);
            }
        }
    }

    @Override
    public void exitGame() {
        if (sdkStatistics != null && !sdkStatistics.isEmpty()) {
            for (MWStatistics mwStatistics : sdkStatistics) {
                mwStatistics.exitGame();
            }
        }
    }


    @Override
    public void onDestroy(Activity activity) {
        if (sdkStatistics != null && !sdkStatistics.isEmpty()) {
            for (MWStatistics mwStatistics : sdkStatistics) {
                mwStatistics.onDestroy(activity);
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (sdkStatistics != null && !sdkStatistics.isEmpty()) {
            for (MWStatistics mwStatistics : sdkStatistics) {
                mwStatistics.onPause(activity);
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (sdkStatistics != null && !sdkStatistics.isEmpty()) {
            for (MWStatistics mwStatistics : sdkStatistics) {
                mwStatistics.onResume(activity);
            }
        }
    }

    @Override
    public void onApplicationInit(Application application, String... params) {
        if (sdkStatistics != null) {
            // Clears the previous list before replacing it; the factory hands out a fresh list
            // each time, so the registry itself is unaffected.
            sdkStatistics.clear();
        }
        // Calling this method again reloads the current registrations and calls onApplicationInit
        // on each plugin a second time.
        sdkStatistics = PluginFactory.getPluginInstance(MWStatistics.class);
        if (sdkStatistics != null && !sdkStatistics.isEmpty()) {
            for (MWStatistics mwStatistics : sdkStatistics) {
                mwStatistics.onApplicationInit(application, params);
            }
        }
    }
}
