/*
 * Exercises PayModule against the local server that TestBase starts, on Robolectric. Before each
 * test a fresh account logs in, and a listener turns every PayModule callback into an entry in the
 * shared events list, which tests poll with waitFor. order() creates a real server order and
 * writes the server's order id back into its bean, so later steps run on an order the server
 * knows: the pay dialog, the cashier page and status queries. The status test also initialises
 * YYSDK, so that its "log/sdk-pay-log" reports collect in payReports.
 */
package com.drametor.gamesdk.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.sdk.YYSDK;
import com.drametor.gamesdk.common.bean.CreateOrderResult;
import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.bean.OrderStatusResult;
import com.drametor.gamesdk.common.bean.PayOrderBean;
import com.drametor.gamesdk.common.cache.MemoryCache;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.utils.PhoneParameterUtils;
import com.drametor.gamesdk.module.account.mvp.AccountModel;
import com.drametor.gamesdk.module.pay.listener.PayModuleListener;
import com.drametor.gamesdk.module.pay.utils.PayStatusQueueTask;
import com.drametor.gamesdk.module.pay.view.PayActivity;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import testing.TestBase;

public class PayModuleTest extends TestBase {

    private final PayModule module = PayModule.getInstance();
    /**
     * Entries appear in callback arrival order and have mixed types: a CreateOrderResult, a
     * "failed <msg>" string, the pay status value, "checkFailed" or "close".
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Filled only by the YYSDK reporter in the status test; every other path is ignored.
     */
    private final List<HashMap<String, String>> payReports = new ArrayList<>();

    @Before
    public void logIn() {
        // The nanoTime suffix gives each run an account name unused by earlier tests.
        new AccountModel().login("pay" + System.nanoTime(), "pw", new CallBackListener<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                SharePreferencesCache.setToken(loginResult.getAccessToken());
            }
        });
        // The success callback is delivered through the main looper, which waitFor idles until the
        // token is stored. createOrder and loadCheckingOrder below read that token; waitFor fails
        // after 10 s.
        waitFor(() -> !SharePreferencesCache.getToken().isEmpty());
        module.setPayModuleListener(new PayModuleListener() {
            public void onCreateOrderSuccess(CreateOrderResult result) {
                events.add(result);
            }

            public void onCreateOrderFailed(int code, String msg) {
                events.add("failed " + msg);
            }

            public void onCheckOrderStatusSuccess(OrderStatusResult result) {
                events.add(result.getPayStatus());
            }

            public void onCheckOrderStatusFailed() {
                events.add("checkFailed");
            }

            public void onPayClose() {
                events.add("close");
            }
        });
    }

    /**
     * Clears events first so that events.get(0) is this order's answer. If creation fails, that
     * entry is a "failed" string and the cast below throws ClassCastException.
     */
    private PayOrderBean order(String amount) {
        events.clear();
        PayOrderBean bean = new PayOrderBean("cp" + System.nanoTime(), amount, "g1", "宝石", "r1", "角色", "s1", "一区", 10, "");
        module.createOrder(SharePreferencesCache.getToken(), bean);
        waitFor(() -> !events.isEmpty());
        // loadCheckingOrder queries by the bean's order id, so the server's id must be copied back
        // here.
        bean.setOrderId(((CreateOrderResult) events.get(0)).getOrderId());
        return bean;
    }

    @Test
    public void createOrderAnswersTheServersOrderOrItsRefusal() {
        order("6.00");
        CreateOrderResult result = (CreateOrderResult) events.get(0);
        // The server's order ids start with "SDK", and the amount comes back exactly as sent.
        assertTrue(result.getOrderId().startsWith("SDK"));
        assertEquals("6.00", result.getPayAmount());
        assertTrue(result.getPayType().size() >= 2);

        // Cleared so that the refusal becomes events.get(0).
        events.clear();
        module.createOrder("bad-token", new PayOrderBean("cp", "6.00", "g1", "宝石", "r1", "角色", "s1", "一区", 1, ""));
        waitFor(() -> !events.isEmpty());
        assertEquals("failed 登录已失效，请重新登录", events.get(0));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());

        // order() runs first with the valid token and clears events; only the status query uses
        // the bad one. Its refusal comes through this callback, which is the only place "told"
        // entries are added.
        module.loadCheckingOrder("bad-token", order("6.00"), new CallBackListener<OrderStatusResult>() {
            public void onSuccess(OrderStatusResult result) {
            }

            public void onFailure(int code, String msg) {
                events.add("told " + msg);
            }
        });
        waitFor(() -> events.contains("told 登录已失效，请重新登录"));
    }

    /**
     * Builds the pay types locally through Gson, with no server call. For example, count 2 gives
     * [{"name":"方式0",...},{"name":"方式1",...}], and count 0 gives an empty array.
     */
    private static CreateOrderResult withPayTypes(int count) {
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < count; i++) {
            types.append(i == 0 ? "" : ",").append("{\"name\":\"方式").append(i).append("\",\"action\":\"a\"}");
        }
        return new Gson().fromJson("{\"orderId\":\"o1\",\"payType\":[" + types + "]}", CreateOrderResult.class);
    }

    @Test
    public void payDialogOpensWithNoPayTypesAndPicksOneOfMoreThanFit() {
        module.showPayView(activity, withPayTypes(0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        module.showPayView(activity, withPayTypes(30));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling runs the pending layout pass; without it the list has no children to click.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = view(dialog, "rv_pay_details_list");
        assertTrue(list.getChildCount() < 30);
        // Child 1 is the second visible row, which holds 方式1.
        list.getChildAt(1).performClick();
        assertEquals("支付方式：方式1", ((TextView) view(dialog, "tv_pay_method")).getText().toString());
    }

    @Test
    public void payDialogPicksAMethodAndPullsUpTheCashierPage() {
        order("6.00");
        module.showPayView(activity, (CreateOrderResult) events.get(0));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("商品：宝石", ((TextView) view(dialog, "tv_pay_details_goods_name")).getText().toString());
        RecyclerView list = view(dialog, "rv_pay_details_list");
        RadioButton first = list.getChildAt(0).findViewById(id("id", "rbtn_pay_details_icon_optional_box"));
        RadioButton second = list.getChildAt(1).findViewById(id("id", "rbtn_pay_details_icon_optional_box"));
        assertTrue(first.isChecked());
        assertEquals("微信支付", MemoryCache.getInstance().getPayChannel());
        ImageView icon = list.getChildAt(0).findViewById(id("id", "iv_pay_details_icon"));
        // The icon loads in the background; the row still shows its placeholder until the bitmap
        // arrives.
        waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);

        list.getChildAt(1).performClick();
        assertTrue(second.isChecked());
        assertFalse(first.isChecked());
        assertEquals("支付方式：支付宝", ((TextView) view(dialog, "tv_pay_method")).getText().toString());

        String token = SharePreferencesCache.getToken();
        // With a bad token, the pay button only shows the expired-login toast, and the dialog
        // stays open for a retry.
        SharePreferencesCache.setToken("bad-token");
        view(dialog, "lin_pay_detail_immediately").performClick();
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        SharePreferencesCache.setToken(token);
        // With the token restored, the dialog closes and the host starts PayActivity on the
        // cashier URL for this order.
        view(dialog, "lin_pay_detail_immediately").performClick();
        waitFor(() -> !dialog.isShowing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("url").contains("/pay/cashier?order_id=" + ((CreateOrderResult) events.get(0)).getOrderId()));

        // Reopens the dialog to check that its return icon dismisses it and fires onPayClose.
        module.showPayView(activity, (CreateOrderResult) events.get(0));
        view(ShadowDialog.getLatestDialog(), "iv_pay_return").performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("close", events.get(events.size() - 1));
    }

    @Test
    public void payActivityLoadsWithRefererFinishesOnReturnAndOnClose() throws Exception {
        Intent intent = new Intent(activity, PayActivity.class).putExtra("url", "https://wx.tenpay.com/pay?id=1");
        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class, intent).setup();
        WebView webView = controller.get().findViewById(id("id", "wv_pay"));
        assertEquals("https://wx.tenpay.com/pay?id=1", shadowOf(webView).getLastLoadedUrl());
        assertEquals("http://127.0.0.1:18080", shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
        assertTrue(MemoryCache.getInstance().isPayStatus());

        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?id=1");
        assertEquals(Intent.ACTION_VIEW, shadowOf(controller.get()).getNextStartedActivity().getAction());
        assertFalse(controller.get().isFinishing());
        // The activity finishes only when it resumes after being paused, that is, on return from
        // the other app.
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());

        PayActivity second = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // The page's "Close" call on the WapJs interface also finishes the activity.
        callJs(second.findViewById(id("id", "wv_pay")), "Close");
        assertTrue(second.isFinishing());
    }

    @Test
    public void paidOrderReportsThePaymentAndAnUnpaidOneIsQueriedAgainOnce() throws Exception {
        YYSDK.getInstance().onAppAttachBaseContext(RuntimeEnvironment.getApplication(), activity);
        YYSDK.getInstance().onApplicationInit(RuntimeEnvironment.getApplication(), "4321", "monkey", "1");
        // Only pay reports are kept; the reporter receives every log path.
        YYSDK.getInstance().init(activity, false, (path, map) -> {
            if (path.equals("log/sdk-pay-log")) {
                payReports.add(map);
            }
        }, "4321", "monkey", "1");
        PhoneParameterUtils.getInstance().setStatisticsSerialNumber("1");
        // No dialog chose a channel here, so one is set directly for the reports.
        MemoryCache.getInstance().setPayChannel("微信支付");

        PayOrderBean paid = order("12.99");
        // The order is confirmed at the cashier before the query, so its status comes back as 1.
        payAtCashier(paid.getOrderId());
        module.loadCheckingOrder(SharePreferencesCache.getToken(), paid, null);
        waitFor(() -> events.contains(1));
        // "12.99" is reported as amount "12".
        assertEquals("12", payReports.get(0).get("amount"));
        assertEquals("1", payReports.get(0).get("status"));

        // An unpaid order gets status 0 and no report at first.
        module.loadCheckingOrder(SharePreferencesCache.getToken(), order("0.5"), null);
        waitFor(() -> events.contains(0));
        assertEquals(1, payReports.size());
        // The second query comes about 10 s later. Sleeping first keeps waitFor's own 10 s limit
        // from expiring before it arrives.
        Thread.sleep(10500);
        waitFor(() -> payReports.size() == 2);
        // The order for "0.5" is reported with amount "1" and status "0".
        assertEquals("1", payReports.get(1).get("amount"));
        assertEquals("0", payReports.get(1).get("status"));
        // After another half second still only two reports exist, so the unpaid order is queried
        // again just once.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, payReports.size());

        // a re-query's answer that comes after the next queued order's run reports its own order
        PayStatusQueueTask.getInstance().onCheckOrderStatusSuccess(new PayOrderBean("cp", "3.5", "g1", "宝石", "r1",
                "角色", "s1", "一区", 1, ""), new Gson().fromJson("{\"adReport\":1}", OrderStatusResult.class));
        // Here "3.5" becomes amount "3".
        assertEquals("3", payReports.get(2).get("amount"));
    }
}
