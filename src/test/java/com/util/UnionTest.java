/*
 * Drives the union layer end to end through the game's MainActivity and the static TarenSDK calls.
 * Results are checked through the "TowerUnionSDK" log lines, dialogs recorded by Robolectric,
 * started intents and the requests StubServer recorded. Before each test the game is built with
 * AccountModule's login display flag set to false, and the test waits for "init callback 1" before
 * any call. login() and launch() are the shared starting points: login() opens and fills the login
 * box, and launch() runs a splash variant past its delay.
 */
package com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.other.ImageTransfer;
import com.drametor.gamesdk.module.account.AccountModule;
import com.drametor.gamesdk.module.account.view.LoginDialog;
import com.pelnoria.union.android.TowerUnionSDK;
import com.pelnoria.union.android.entity.UserInfo;
import com.pelnoria.union.android.view.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import server.StubServer;
import testing.TestBase;

public class UnionTest extends TestBase {

    /**
     * Pages served by the local server on port 18080; the agreement, privacy and questionnaire
     * URLs are expected under it.
     */
    private static final String DOCS = "http://127.0.0.1:18080/union/";
    private final TowerUnionSDK union = TowerUnionSDK.getInstance();
    /**
     * Rebuilt for each test so that pause and resume calls act on a fresh game.
     */
    private ActivityController<MainActivity> game;

    @Before
    public void startGame() {
        AccountModule.getInstance().setLoginShow(false);
        game = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> logged("init callback 1"));
    }

    /**
     * Matches by prefix across every log of the test, so a message logged earlier still counts
     * later.
     */
    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("TowerUnionSDK").stream().anyMatch(log -> log.msg.startsWith(message));
    }

    private void login() {
        // Opens the login box, fills in a fresh account name and waits until the login callback
        // with code 4 is logged.
        TarenSDK.TAREN_SDK_LOGIN();
        loginBox(ShadowDialog.getLatestDialog(), "un" + System.nanoTime(), "pw");
        waitFor(() -> logged("login callback 4"));
    }

    /**
     * Expects the latest dialog's content to hold a WebView as its first child; any other view
     * makes the cast fail.
     */
    private static String shownUrl() {
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    /** A splash whose layout has no image id: it fades the layout's first child instead. */
    public static class ImagelessSplash extends SplashActivity {
        @Override
        public <T extends View> T findViewById(int id) {
            // Hiding the image id makes the splash take its fallback of fading the layout's first
            // child.
            return id == id("id", "pelnoria_splash_img") ? null : super.findViewById(id);
        }
    }

    private SplashActivity launch(Class<? extends SplashActivity> type) {
        // The static flag is set before every build, so each launch runs the full splash flow.
        SplashActivity.isShow = true;
        SplashActivity splash = Robolectric.buildActivity(type).setup().get();
        // Advancing the looper clock 2.1 s runs the splash's delayed steps, so the consent dialog
        // or the game start has happened on return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        return splash;
    }

    @Test
    public void splashAsksConsentOnceAndStartsTheGame() {
        SplashActivity splash = launch(ImagelessSplash.class);
        Dialog consent = ShadowDialog.getLatestDialog();
        view(consent, "tower_per_user").performClick();
        assertEquals(DOCS + "doc/agreement", shadowOf(splash).getNextStartedActivity().getDataString());
        view(consent, "tower_per_pri").performClick();
        assertEquals(DOCS + "doc/privacy", shadowOf(splash).getNextStartedActivity().getDataString());
        view(consent, "tower_per_den").performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash = launch(SplashActivity.class);
        view(ShadowDialog.getLatestDialog(), "tower_per_allow").performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        Dialog allowed = ShadowDialog.getLatestDialog();
        splash = launch(SplashActivity.class);
        assertSame(allowed, ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginHandsTheUnionAUserAndLogoutDropsItAndAsksAgain() {
        login();
        UserInfo user = union.getUserInfo();
        assertEquals("1001", user.getChannelId());
        assertEquals(SharePreferencesCache.getToken(), user.getToken());
        TarenSDK.TAREN_SDK_LOGOUT();
        assertTrue(logged("logout callback 9"));
        assertNull(union.getUserInfo());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void roleUpdatesReportByTheirSendType() throws Exception {
        login();
        String roleId = "role" + System.nanoTime();
        // Four updates with send types 3, 1, 2 and 0; the last one sets the role the union holds.
        for (String type : new String[]{"3", "1", "2", "0"}) {
            TarenSDK.TAREN_SDK_UPDATE_ROLE(type, roleId, "角色", "9", "0", "s7", "", "七区", "");
        }
        assertEquals(roleId, union.getRoleInfo().getRoleId());
        waitFor(() -> StubServer.logs("log/role").stream().filter(log -> roleId.equals(log.get("role_id"))).count() >= 3);
        // Gives any late fourth report time to arrive, so the count below proves only three are
        // sent.
        Thread.sleep(300);
        StringBuilder types = new StringBuilder();
        for (Map<String, String> log : StubServer.logs("log/role")) {
            if (roleId.equals(log.get("role_id"))) {
                assertEquals("s7 七区", log.get("server_id") + " " + log.get("server_name"));
                types.append(log.get("type")).append(' ');
            }
        }
        // Three reports for this role, of types login, create and level, so one of the four send
        // types reports nothing.
        assertEquals(3, types.toString().split(" ").length);
        assertTrue(types.toString().contains("login") && types.toString().contains("create") && types.toString().contains("level"));
    }

    @Test
    public void payEndsInThePayCallBackCodes() throws Exception {
        login();
        // A role is set before paying.
        TarenSDK.TAREN_SDK_UPDATE_ROLE("1", "r1", "角色", "9", "0", "s7", "", "七区", "");
        TarenSDK.TAREN_SDK_PAY("p1", "宝石", "desc", "6.00", "60", "1", "CNY", "10", "");
        payAtCashier(toCashier(game.get()));
        // Pausing and resuming the game makes it query the order's status.
        game.pause().resume();
        waitFor(() -> logged("pay callback 11"));

        TarenSDK.TAREN_SDK_PAY("p1", "宝石", "desc", "6.00", "60", "1", "CNY", "10", "");
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        view(ShadowDialog.getLatestDialog(), "iv_pay_return").performClick();
        assertTrue(logged("pay callback 13"));

        TarenSDK.TAREN_SDK_PAY("p1", "宝石", "desc", "6.00", "60", "1", "CNY", "10", "");
        toCashier(game.get());
        game.pause().resume();
        waitFor(() -> logged("pay callback 12"));
    }

    @Test
    public void exitReportsTheQuitAndEndsTheProcess() {
        login();
        String token = SharePreferencesCache.getToken();
        TarenSDK.TAREN_SDK_EXIT();
        view(ShadowDialog.getLatestDialog(), "btn_exit_confirm").performClick();
        // waitFor keeps idling the looper until the exit attempt throws inside exits(). If no exit
        // comes, waitFor's AssertionError has no SecurityException cause and is rethrown.
        assertTrue(exits(() -> waitFor(() -> false)));
        assertTrue(logged("exit callback 14"));
        // The quit report carries the token of the user who exited.
        assertTrue(StubServer.logs("log/quit").stream().anyMatch(log -> token.equals(log.get("token"))));
    }

    @Test
    public void markPointReachesTheUnionServer() {
        // The point reaches the server with a "launch-" prefix, channel "1001" and a device id.
        TarenSDK.TAREN_SDK_MARKPOINT("点击立即购买");
        waitFor(() -> StubServer.logs("union/point").stream().anyMatch(log -> "launch-点击立即购买".equals(log.get("point"))
                && "1001".equals(log.get("channel_id")) && log.containsKey("device_id")));
    }

    @Test
    public void windowsShowTheirPagesAndUnsupportedCallsOpenNothing() {
        TarenSDK.TAREN_SDK_SHOWPRIVACY(1);
        assertEquals(DOCS + "doc/privacy", shownUrl());
        TarenSDK.TAREN_SDK_SHOWPRIVACY(2);
        assertEquals(DOCS + "doc/agreement", shownUrl());
        TarenSDK.TAREN_SDK_WENJUANDIAOCHA("角色 A", "一区", "r&1");
        Uri questionnaire = Uri.parse(shownUrl());
        assertEquals(DOCS + "questionnaire", questionnaire.buildUpon().clearQuery().toString());
        assertEquals(List.of("角色 A", "一区", "r&1"), List.of(questionnaire.getQueryParameter("role_name"),
                questionnaire.getQueryParameter("server_name"), questionnaire.getQueryParameter("role_id")));

        Dialog last = ShadowDialog.getLatestDialog();
        // Type 3 and these four calls open no new dialog, so the latest one is still the
        // questionnaire's.
        TarenSDK.TAREN_SDK_SHOWPRIVACY(3);
        TarenSDK.TAREN_SDK_SHOWUSERCENTER();
        TarenSDK.TAREN_SDK_SHOWCOSTOMERCENTER();
        TarenSDK.TAREN_SDK_PHONE_BIND();
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void gameLifecycleReachesTheChannel() {
        // A pause and resume of the game each reach the AppLog calls.
        game.pause().resume();
        List<String> appLog = ShadowLog.getLogsForTag("AppLog").stream().map(log -> log.msg).toList();
        assertTrue(appLog.contains("onPause " + MainActivity.class.getName()));
        assertTrue(appLog.contains("onResume " + MainActivity.class.getName()));
        Uri picked = Uri.parse("content://media/2");
        // A result for request 10010 hands the picked image's URI to ImageTransfer without
        // finishing the game.
        shadowOf(game.get()).callOnActivityResult(10010, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, ImageTransfer.getInstance().getImageUri());
        assertFalse(game.get().isFinishing());
    }
}
