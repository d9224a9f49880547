/*
 * Debug logs under the YYSDK tag, applying String.format only when arguments are passed.
 */
package com.brabevel.sdk.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "YYSDK";

    public static void d(String format, Object... args) {
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }
}
