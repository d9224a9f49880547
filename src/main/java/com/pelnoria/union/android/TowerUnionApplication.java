/*
 * Registers the Application with TowerUnionSDK at process start; TowerUnionConfig reads manifest
 * meta-data through it.
 */
package com.pelnoria.union.android;

import android.app.Application;

/**
 * 融合 SDK 的 Application：把自身交给 TowerUnionSDK
 */
public class TowerUnionApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        TowerUnionSDK.getInstance().onAppCreate(this);
    }
}
