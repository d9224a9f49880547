package com.bytedance.applog;

import android.util.Log;

/**
 * Stand-in for the ad-attribution SDK's game events (the real SDK is not available here): logs
 * each event under the tag "AppLog".
 */
public class GameReportHelper {

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Log.i(AppLog.TAG, "purchase " + contentType + " " + contentName + " " + contentId + " x" + contentNumber
                + " channel=" + paymentChannel + " " + currency + currencyAmount + " success=" + isSuccess);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        Log.i(AppLog.TAG, "register " + method + " success=" + isSuccess);
    }
}
