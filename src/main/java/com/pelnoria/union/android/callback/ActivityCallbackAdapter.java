/*
 * Empty lifecycle hooks that mirror the game Activity's events; a subclass overrides only the ones
 * it needs. TowerUnionSDK stores one instance through setActivityCallback and returns it from
 * getActivityCallback.
 */
package com.pelnoria.union.android.callback;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * 游戏 Activity 的生命周期事件；渠道插件按需重写
 */
public class ActivityCallbackAdapter {

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent newIntent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
