/*
 * Reads the server host from the app manifest's GAMESDK_DOMAIN meta-data; MemoryCache must already
 * hold the application context.
 */
package com.drametor.gamesdk.common.net.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.drametor.gamesdk.common.cache.MemoryCache;

/**
 * 渠道服务器地址：清单 meta-data GAMESDK_DOMAIN
 */
public class Urls {

    public static String getDomainName() {
        Context context = MemoryCache.getInstance().getApplicationContext();
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Null when the app has no meta-data, or when the key is absent or not a string.
            return metaData == null ? null : metaData.getString("GAMESDK_DOMAIN");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getHttpDomainName() {
        // HttpHelper appends "/" and a request path to this.
        return "http://" + getDomainName();
    }
}
