/*
 * Unity game activity that starts the union SDK when it is created and forwards to the SDK's
 * activity callback each lifecycle step, new intents, activity results, back presses,
 * configuration changes and permission results. Each override calls the superclass first, so Unity
 * handles the event before the channel plugin sees it. Each forwarding method fetches the callback
 * afresh from the SDK singleton, and relies on init having run in onCreate, which Android calls
 * before the other callbacks.
 */
package com.util;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.pelnoria.union.android.TowerUnionSDK;
import com.unity3d.player.UnityPlayerActivity;

/**
 * 游戏的 Activity：创建时初始化融合 SDK，并把生命周期事件转给渠道插件
 */
public class MainActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity itself is passed, so the SDK is set up with the game's activity and not the
        // application context.
        TowerUnionSDK.getInstance().init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TowerUnionSDK.getInstance().getActivityCallback().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TowerUnionSDK.getInstance().getActivityCallback().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TowerUnionSDK.getInstance().getActivityCallback().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TowerUnionSDK.getInstance().getActivityCallback().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TowerUnionSDK.getInstance().getActivityCallback().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TowerUnionSDK.getInstance().getActivityCallback().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TowerUnionSDK.getInstance().getActivityCallback().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three values are forwarded unchanged, including null data when the started activity
        // returned none.
        TowerUnionSDK.getInstance().getActivityCallback().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The superclass's back handling has already run when the plugin is told, so the plugin
        // cannot stop it.
        TowerUnionSDK.getInstance().getActivityCallback().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TowerUnionSDK.getInstance().getActivityCallback().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded for every request code, so the plugin also sees results of
        // requests the game made.
        TowerUnionSDK.getInstance().getActivityCallback().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
