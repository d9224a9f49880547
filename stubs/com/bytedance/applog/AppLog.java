package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad-attribution SDK (the real SDK is not available here): it sends nothing and
 * logs each call under the tag "AppLog".
 */
public class AppLog {

    static final String TAG = "AppLog";

    public static void init(Context context, InitConfig config) {
        Log.i(TAG, "init appId=" + config.appId + " appName=" + config.appName + " channel=" + config.channel
                + " uriConfig=" + config.uriConfig + " enablePlay=" + config.enablePlay
                + " autoStart=" + config.autoStart);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getName());
    }
}
