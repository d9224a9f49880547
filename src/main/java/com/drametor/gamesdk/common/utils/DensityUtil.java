/*
 * Reads the system navigation bar height from the framework's own dimen resource, looked up by
 * name at runtime.
 */
package com.drametor.gamesdk.common.utils;

import android.content.Context;

public class DensityUtil {

    /**
     * 系统导航栏高度（px），系统未定义时为 0
     */
    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }
}
