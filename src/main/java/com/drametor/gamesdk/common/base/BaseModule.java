/*
 * Holds the module's activity; every lifecycle hook and dismissDialog here does nothing unless a
 * subclass overrides it.
 */
package com.drametor.gamesdk.common.base;

import android.app.Activity;
import android.content.Intent;

/**
 * 各功能模块的基类：持有当前界面，并接收宿主转发的生命周期事件
 */
public class BaseModule {

    protected Activity mActivity;

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void dismissDialog() {
    }
}
