/*
 * Turns a type and name such as layout/dialog_message into the id the host app's package assigned.
 */
package com.drametor.gamesdk.common.utils;

import android.content.Context;

/**
 * 按名称查找应用包内的资源 id，找不到时为 0
 */
public class MappingDerUtil {

    public static int getResource(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
