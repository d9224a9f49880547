/*
 * End-to-end tests of the BrabeVel facade against a stub server, run on the TestBase activity.
 * Before each test, initialise runs init with the ChannelGameId and ChannelAppKey meta-data. The
 * anonymous callbacks push words such as "init", "paid" or a login token into the shared events
 * list, which the tests poll with waitFor. login fills the login box with a fresh account each
 * time, and toCashier starts a payment and returns what TestBase's cashier step yields, which
 * payAtCashier then uses.
 */
package com.brabevel.yysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brabevel.sdk.routers.RecordingRouter;
import com.brabevel.yysdk.callback.InitCallBack;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.drametor.gamesdk.common.cache.MemoryCache;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.utils.PhoneParameterUtils;
import com.drametor.gamesdk.module.account.AccountModule;
import com.drametor.gamesdk.module.account.view.LoginDialog;
import com.drametor.gamesdk.module.pay.view.PayDetailsDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StubServer;
import testing.TestBase;

public class BrabeVelTest extends TestBase {

    /**
     * BrabeVel is a singleton, so login state and views carry over from one test to the next.
     */
    private final BrabeVel sdk = BrabeVel.getInstance();
    private final List<String> events = new ArrayList<>();
    /**
     * Maps the three pay outcomes onto "paid", "failed" and "closed" in events.
     */
    private final PayStatusCallBack payCallBack = new PayStatusCallBack() {
        public void paySuccessful() {
            events.add("paid");
        }

        public void payFailed() {
            events.add("failed");
        }

        public void closePay() {
            events.add("closed");
        }
    };

    @Before
    public void initialise() throws Exception {
        // The login-shown flag is cleared before init so that a value left by an earlier test
        // cannot carry into this one.
        AccountModule.getInstance().setLoginShow(false);
        Bundle metaData = activity.getPackageManager()
                .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
        // The game id is read with get and String.valueOf because the manifest stores a numeric
        // value as a number; the key is read as plain text.
        init(String.valueOf(metaData.get("ChannelGameId")), metaData.getString("ChannelAppKey"));
    }

    private void init(String appId, String appKey) {
        // events is cleared first so the wait below ends on this init's answer and not on a word
        // from an earlier step.
        events.clear();
        sdk.init(activity, appId, appKey, "1.0", new InitCallBack() {
            public void onInitSuccess() {
                events.add("init");
            }

            public void onFail() {
                events.add("fail");
            }
        });
        // init answers asynchronously, and either callback adds one word, so a non-empty list
        // means init has finished.
        waitFor(() -> !events.isEmpty());
    }

    private String login() {
        events.clear();
        sdk.login(activity, new LoginCallBack() {
            public void login(String token) {
                events.add(token);
            }

            public void switchAccount() {
                events.add("switch");
            }
        });
        // A nanoTime-based name makes each login a new account on the stub server, so a run never
        // reuses a registered name.
        loginBox(ShadowDialog.getLatestDialog(), "bv" + System.nanoTime(), "pw");
        waitFor(() -> !events.isEmpty());
        // The single word is the token passed to login; removing it leaves events empty for the
        // checks that follow.
        return events.remove(0);
    }

    private String toCashier(String amount) {
        // The order id is built from nanoTime, so each payment in a test has its own order id.
        sdk.pay("cp" + System.nanoTime(), amount, "p1", "宝石", "r1", "角色", "s1", "一区", 10, "", payCallBack);
        return toCashier(activity);
    }

    @Test
    public void initStoresTheServersAnswerAndStartsStatisticsOrFails() {
        // The init done in initialise, with the manifest's id and key, succeeded.
        assertEquals(List.of("init"), events);
        // These values are what the stub server returns at init, as stored in the memory cache and
        // the phone parameters.
        assertEquals("stub-phone-auth-key", MemoryCache.getInstance().getPhoneAuthKey());
        assertTrue(MemoryCache.getInstance().isOpenLog());
        assertFalse(MemoryCache.getInstance().isShowPhoneAuthLogin());
        assertEquals("1", PhoneParameterUtils.getInstance().getVestId());
        assertEquals("1", PhoneParameterUtils.getInstance().getStatisticsSerialNumber());
        // The active-log report is sent in the background, so the test polls for it instead of
        // asserting it at once.
        waitFor(() -> !StubServer.logs("log/sdk-active-log").isEmpty());
        // A wrong key makes init answer through onFail.
        init("10001", "wrong-key");
        assertEquals(List.of("fail"), events);
    }

    @Test
    public void loginAndSwitchAccountReachTheCallBack() {
        String token = login();
        // The token handed to the game is the one saved in shared preferences.
        assertEquals(SharePreferencesCache.getToken(), token);
        assertTrue(AccountModule.getInstance().isLogin());
        // switchAccountLogin tells the game through switchAccount and leaves a login dialog
        // showing for the next account.
        sdk.switchAccountLogin();
        assertEquals(List.of("switch"), events);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void payEndsInSuccessFailureOrClose() throws Exception {
        login();
        // The first payment is paid at the cashier, but its result reaches payCallBack only once
        // onResume is called, as it would be when the game's activity returns.
        payAtCashier(toCashier("6.00"));
        sdk.onResume(activity);
        waitFor(() -> events.contains("paid"));

        // The second payment is left unpaid, so resuming reports failure.
        toCashier("6.00");
        sdk.onResume(activity);
        waitFor(() -> events.contains("failed"));

        events.clear();
        sdk.pay("cp", "6.00", "p1", "宝石", "r1", "角色", "s1", "一区", 10, "", payCallBack);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayDetailsDialog && ShadowDialog.getLatestDialog().isShowing());
        // The return button on the pay details dialog closes the payment and reports "closed".
        view(ShadowDialog.getLatestDialog(), "iv_pay_return").performClick();
        // A non-numeric amount, "abc", makes the payment fail, so the two words arrive as "closed"
        // and then "failed".
        sdk.pay("cp", "abc", "p1", "宝石", "r1", "角色", "s1", "一区", 10, "", payCallBack);
        waitFor(() -> events.size() == 2);
        assertEquals(List.of("closed", "failed"), events);
    }

    @Test
    public void roleReportsReachTheServerAndStatistics() {
        login();
        // Cleared so that only calls made by the three reports below are recorded.
        RecordingRouter.CALLS.clear();
        String roleId = "role" + System.nanoTime();
        sdk.reportLoginRoleInfo(roleId, "角色", "s1", "一区", 9);
        sdk.creatingRole(roleId, "角色", "s1", "一区", 9, "");
        sdk.levelLog(roleId, "角色", "s1", "一区", 10, "");
        // The server log is shared across tests, so only entries with this role id are counted;
        // three entries means the login, create and level reports have all arrived.
        waitFor(() -> StubServer.logs("log/role").stream().filter(log -> roleId.equals(log.get("role_id"))).count() == 3);
        List<String> types = new ArrayList<>();
        for (Map<String, String> log : StubServer.logs("log/role")) {
            if (roleId.equals(log.get("role_id"))) {
                types.add(log.get("type") + " " + log.get("server_name") + " " + log.get("role_level"));
            }
        }
        assertTrue(types.containsAll(List.of("login 一区 9", "create 一区 9", "level 一区 10")));
        // Only creatingRole and levelLog reach the statistics plugins, each recorded with its
        // first argument: the role name and the level 10.
        assertEquals(List.of("creatingRole:角色", "levelLog:10"), RecordingRouter.CALLS);
    }

    @Test
    public void exitConfirmCallsTheExitCallBack() {
        login();
        // Confirming the dialog leads to the process exit that TestBase's exits detects while
        // waitFor spins forever, and the exit callback has run by then.
        sdk.exit(() -> events.add("exit"));
        view(ShadowDialog.getLatestDialog(), "btn_exit_confirm").performClick();
        assertTrue(exits(() -> waitFor(() -> false)));
        assertEquals(List.of("exit"), events);
    }

    @Test
    public void lifecycleReachesStatisticsAndDestroyClosesTheAccountViews() {
        sdk.onResume(activity);
        sdk.onPause(activity);
        // Lifecycle calls show up as AppLog lines that begin with the method's name.
        assertTrue(ShadowLog.getLogsForTag("AppLog").stream().anyMatch(log -> log.msg.startsWith("onResume")));
        assertTrue(ShadowLog.getLogsForTag("AppLog").stream().anyMatch(log -> log.msg.startsWith("onPause")));

        AccountModule.getInstance().onDestroy(activity); // drops a float view an earlier test left
        AccountModule.getInstance().showFloatWindow(activity);
        // A login box shown with a null callback, left open for onDestroy to close.
        sdk.login(activity, null);
        Dialog box = ShadowDialog.getLatestDialog();
        // onDestroy dismisses the box and hides the float view, which is the last child added to
        // the content view.
        sdk.onDestroy(activity);
        assertFalse(box.isShowing());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(View.GONE, content.getChildAt(content.getChildCount() - 1).getVisibility());
    }
}
