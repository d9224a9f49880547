/*
 * Reads one application meta-data entry from the manifest as text, and returns null when the
 * package info, the meta-data bundle or the key is missing.
 */
package com.pelnoria.union.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class SDKTools {

    /**
     * 读取清单 application 下的 meta-data，数字也以文字返回；没有时为 null
     */
    public static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // String.valueOf covers entries the manifest stores as numbers, such as a numeric id,
            // which Bundle.getString would return as null.
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
