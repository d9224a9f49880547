/*
 * Reads SDK parameters from the manifest meta-data of the Application held by TowerUnionSDK, so it
 * depends on onAppCreate having run. Nothing is cached, and each call reads again.
 */
package com.pelnoria.union.android;

import com.pelnoria.union.android.util.SDKTools;

/**
 * 融合 SDK 参数，来自清单 meta-data
 */
public class TowerUnionConfig {

    private static final TowerUnionConfig INSTANCE = new TowerUnionConfig();

    public static TowerUnionConfig getInstance() {
        return INSTANCE;
    }

    public String getSDKParamValue(String key) {
        return SDKTools.getMetaData(TowerUnionSDK.getInstance().getApplication(), key);
    }

    public String getChannelId() {
        return getSDKParamValue("TowerUnionChannelId");
    }
}
