/*
 * Writes debug and error lines to logcat, all under the single tag GameSDK.
 */
package com.drametor.gamesdk.common.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "GameSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
