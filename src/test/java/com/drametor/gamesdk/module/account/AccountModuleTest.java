/*
 * Tests of AccountModule against the stub server and a fake phone-number auth helper. setUpModule
 * turns phone-auth login off, allows closing the auth page, clears the login-shown flag and
 * installs a listener that writes each outcome to events and each payload (a login result, the
 * adult flag or the heartbeat's user name) to results. newUser logs in a fresh account through the
 * login box, then clears events and pops its result, so each test starts with a logged-in user and
 * empty lists.
 */
package com.drametor.gamesdk.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brabevel.sdk.YYSDK;
import com.drametor.gamesdk.common.bean.CheckRealNameResult;
import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.bean.ResponseResult;
import com.drametor.gamesdk.common.cache.MemoryCache;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.other.ImageTransfer;
import com.drametor.gamesdk.module.account.listener.AccountModuleListener;
import com.drametor.gamesdk.module.account.view.AutomaticLoginDialog;
import com.drametor.gamesdk.module.account.view.LoginDialog;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;
import testing.TestBase;

public class AccountModuleTest extends TestBase {

    /**
     * AccountModule is a singleton shared by all tests, so its flags and listener are set again
     * before each one.
     */
    private final AccountModule module = AccountModule.getInstance();
    private final List<String> events = new ArrayList<>();
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUpModule() {
        // Every test starts from the plain login box, with no one-key page, a closable auth page
        // and no login shown, whatever an earlier test left behind.
        MemoryCache.getInstance().setShowPhoneAuthLogin(false);
        MemoryCache.getInstance().setCanClosePhoneAuth(true);
        module.setLoginShow(false);
        module.setAccountModuleListener(new AccountModuleListener() {
            public void onLoginSuccess(LoginResult loginResult) {
                events.add("login");
                results.add(loginResult);
            }

            public void onLoginFailed(String msg) {
                events.add("failed");
            }

            public void onSwitchAccount() {
                events.add("switch");
            }

            public void onExit() {
                events.add("exit");
            }

            public void onCheckRealName(String name, CheckRealNameResult result) {
                results.add(result.getIsAdult());
            }

            public void onHeart(ResponseResult<LoginResult> responseResult) {
                results.add(responseResult.getData().getName());
            }

            public void onQuestionnaireShow() {
                events.add("qShow");
            }

            public void onQuestionnaireShowFail() {
                events.add("qFail");
            }

            public void onQuestionnaireClose() {
            }

            public void onQuestionnaireComplete() {
            }
        });
    }

    private LoginResult newUser(String account) {
        module.showLogin(activity);
        loginBox(ShadowDialog.getLatestDialog(), account, "pw");
        waitFor(() -> events.contains("login"));
        events.clear();
        return (LoginResult) results.remove(0);
    }

    @Test
    public void loginBoxRegistersStoresAndReportsThenRefusesAWrongPassword() {
        List<String> reports = new ArrayList<>();
        YYSDK.getInstance().onAppAttachBaseContext(RuntimeEnvironment.getApplication(), activity);
        YYSDK.getInstance().onApplicationInit(RuntimeEnvironment.getApplication(), "4321", "monkey", "1");
        // YYSDK is started with a ReportData that records paths, so the registration report can be
        // seen.
        YYSDK.getInstance().init(activity, false, (path, map) -> reports.add(path), "4321", "monkey", "1");
        // The nanoTime suffix makes the account new, so the login box registers it.
        String account = "u" + System.nanoTime();
        LoginResult result = newUser(account);
        // Registration saves the access token and the name, and adds the account to the saved list
        // with its password masked as "******".
        assertEquals(result.getAccessToken(), SharePreferencesCache.getToken());
        assertEquals(account, SharePreferencesCache.getName());
        assertEquals("******", SharePreferencesCache.getOptionalAccount().get(account).getPassword());
        assertTrue(reports.contains("log/sdk-register-log"));

        // With the token cleared, the box shows again, and a wrong password fails with the toast
        // "密码错误".
        module.cleanLoginToken();
        module.showLogin(activity);
        Dialog box = loginBox(ShadowDialog.getLatestDialog(), account, "wrong");
        waitFor(() -> events.contains("failed"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // Empty fields are refused by the box itself with a toast, and the box stays open.
        loginBox(box, "", "");
        waitFor(() -> "账号和密码不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(box.isShowing());
    }

    @Test
    public void storedTokenLogsInAutomaticallyOrFallsBackToTheLoginBox() {
        // With a token saved, showLogin opens the automatic login dialog; after three seconds of
        // looper time it logs in and receives an access token different from the stored one.
        String token = newUser("auto" + System.nanoTime()).getAccessToken();
        module.showLogin(activity);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AutomaticLoginDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> events.contains("login"));
        assertFalse(((LoginResult) results.get(0)).getAccessToken().equals(token));

        // An unknown token makes the automatic login fail and fall back to the login box.
        SharePreferencesCache.setToken("unknown-token");
        module.showLogin(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);

        ShadowDialog.getLatestDialog().dismiss();
        module.showLogin(activity);
        // The switch-account button on the automatic dialog goes straight to the login box.
        view(ShadowDialog.getLatestDialog(), "btn_switch_account").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    @Test
    public void savedAccountRowLogsInWithItsToken() {
        String account = "row" + System.nanoTime();
        newUser(account);
        // With the token cleared, the box lists the saved accounts, and the idle lets that list
        // lay out.
        module.cleanLoginToken();
        module.showLogin(activity);
        Dialog box = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // withText finds the view holding the account's name; its parent is the whole row.
        View row = (View) withText(box.getWindow().getDecorView(), account).getParent();
        ImageView delete = row.findViewById(id("id", "iv_item_optional_account_delete_view"));
        // The row's delete button is drawn from the ic_delete drawable.
        assertEquals(id("drawable", "ic_delete"), shadowOf(delete.getDrawable()).getCreatedFromResId());
        // Tapping the row logs in with that account, so the result carries its name.
        row.performClick();
        waitFor(() -> events.contains("login"));
        assertEquals(account, ((LoginResult) results.get(0)).getName());
    }

    @Test
    public void oneKeyLoginLogsInTheSimNumberAndCancelOrNoSimFollowsCanClose() {
        // With phone auth on and a SIM number set on the fake helper, the one-key page appears,
        // and its button logs in with that number.
        MemoryCache.getInstance().setShowPhoneAuthLogin(true);
        PhoneNumberAuthHelper.setSimNumber("13900001234");
        module.showLogin(activity);
        waitFor(() -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "一键登录") != null);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "一键登录").performClick();
        waitFor(() -> events.contains("login"));
        assertEquals("13900001234", ((LoginResult) results.get(0)).getMobile());

        module.cleanLoginToken();
        module.showLogin(activity);
        // The wait skips the login box and waits for the one-key page; cancelling that page while
        // closing is allowed falls back to the login box.
        waitFor(() -> module.isLoginShow() && !(ShadowDialog.getLatestDialog() instanceof LoginDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().cancel();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);

        ShadowDialog.getLatestDialog().dismiss();
        // When closing is not allowed, cancelling the page opens a new one-key page instead.
        MemoryCache.getInstance().setCanClosePhoneAuth(false);
        module.showLogin(activity);
        waitFor(() -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "一键登录") != null);
        Dialog page = ShadowDialog.getLatestDialog();
        page.cancel();
        waitFor(() -> ShadowDialog.getLatestDialog() != page && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "一键登录"));

        // With an empty SIM number the helper reports "终端不支持号码认证"; the login-shown flag is reset
        // before each showLogin here.
        module.setLoginShow(false);
        PhoneNumberAuthHelper.setSimNumber("");
        module.showLogin(activity);
        waitFor(() -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "终端不支持号码认证") != null);
        // Once closing is allowed again, the unsupported case also falls back to the login box.
        MemoryCache.getInstance().setCanClosePhoneAuth(true);
        module.setLoginShow(false);
        module.showLogin(activity);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    @Test
    public void switchAccountClearsTheLoginAndTellsTheListener() {
        newUser("sw" + System.nanoTime());
        // switchAccount empties the stored token and the uid, clears the login flag and calls
        // onSwitchAccount.
        module.setLogin(true);
        module.switchAccount();
        assertEquals("", SharePreferencesCache.getToken());
        assertEquals("", MemoryCache.getInstance().getUid());
        assertFalse(MemoryCache.getInstance().isLogin());
        assertEquals(List.of("switch"), events);
    }

    @Test
    public void exitConfirmReportsQuitAndEndsTheProcessWhileCancelOnlyCloses() {
        String token = newUser("ex" + System.nanoTime()).getAccessToken();
        module.exit(activity);
        // Cancel only dismisses the exit dialog.
        view(ShadowDialog.getLatestDialog(), "btn_exit_cancel").performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        module.exit(activity);
        // Confirm calls onExit, finishes the activity, leads to the process exit that exits
        // detects and sends a quit log carrying the user's token.
        view(ShadowDialog.getLatestDialog(), "btn_exit_confirm").performClick();
        assertTrue(exits(() -> waitFor(() -> false)));
        assertEquals(List.of("exit"), events);
        assertTrue(activity.isFinishing());
        assertTrue(StubServer.logs("log/quit").stream().anyMatch(log -> token.equals(log.get("token"))));
    }

    @Test
    public void floatWindowButtonOpensThePanelOfTheAccount() {
        String account = "fl" + System.nanoTime();
        newUser(account);
        module.showFloatWindow(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The float logo is the last child added to the activity's content view.
        View logo = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, logo.getVisibility());
        // Clicking the logo opens a panel that shows the account name.
        logo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), account));
        module.hideFloatWindow();
        assertEquals(View.GONE, logo.getVisibility());
    }

    @Test
    public void questionnaireOpensTheServersPageOrReportsFailure() {
        newUser("q" + System.nanoTime());
        // A questionnaire id opens the server's page for that id in the URL dialog, with a URL
        // ending in /questionnaire/page/q7, and calls onQuestionnaireShow.
        module.showQuestionnaire("q7", "10001");
        waitFor(() -> events.contains("qShow"));
        assertTrue(shadowOf((android.webkit.WebView) view(ShadowDialog.getLatestDialog(), "wv_url"))
                .getLastLoadedUrl().endsWith("/questionnaire/page/q7"));
        // An empty id reports onQuestionnaireShowFail.
        module.showQuestionnaire("", "10001");
        waitFor(() -> events.contains("qFail"));
    }

    @Test
    public void realNameHeartbeatThirdPartyAndChannelLogins() {
        String account = "rn" + System.nanoTime();
        newUser(account);
        // The first 18-digit number holds the birth date 19900101 and gives an adult, 1; the
        // second uses a birth year ten years ago, a ten-year-old, and gives 0.
        module.loadCheckRealName("张三", "110101199001011234");
        waitFor(() -> results.size() == 1);
        module.loadCheckRealName("李四", "110101" + (LocalDate.now().getYear() - 10) + "01011234");
        waitFor(() -> results.size() == 2);
        assertEquals(List.of(1, 0), results);
        // A five-digit number fails the format check with a toast.
        module.loadCheckRealName("王五", "12345");
        waitFor(() -> "身份证号格式错误".equals(ShadowToast.getTextOfLatestToast()));
        results.clear();
        // The heartbeat answer carries the logged-in user's name.
        module.loadHeartbeatEvent("online");
        waitFor(() -> results.contains(account));

        // Three login calls are made; the wait stops at two entries, and both must be "login", so
        // no "failed" may come before them.
        module.thirdPartyLogin("abc", "t");
        module.thirdPartyLogin("wx" + System.nanoTime(), "at");
        module.loadChannelReg("ch" + System.nanoTime(), "渠道", "ct");
        waitFor(() -> events.size() == 2);
        assertEquals(List.of("login", "login"), events);
    }

    @Test
    public void activityResultsReachImageTransferAndReopenTheOneKeyPage() {
        Uri picked = Uri.parse("content://media/1");
        // Request code 10010 with RESULT_OK hands the picked image URI to ImageTransfer.
        module.onActivityResult(10010, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, ImageTransfer.getInstance().getImageUri());

        MemoryCache.getInstance().setShowPhoneAuthLogin(true);
        PhoneNumberAuthHelper.setSimNumber("13900005678");
        module.showLogin(activity);
        waitFor(() -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "一键登录") != null);
        Dialog page = ShadowDialog.getLatestDialog();
        // Any other result while the one-key page is up closes that page and, after 300 ms, opens
        // a new one showing the masked number "139****5678".
        module.onActivityResult(1, 0, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> ShadowDialog.getLatestDialog() != page && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(page.isShowing());
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "139****5678"));
    }
}
