/*
 * True only when the current configuration is landscape; portrait and undefined orientations both
 * give false.
 */
package com.drametor.gamesdk.common.utils;

import android.content.Context;
import android.content.res.Configuration;

public class CommonUtils {

    public static boolean isHorizontalScreen(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
