package testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.webkit.WebView;

import com.drametor.gamesdk.common.cache.MemoryCache;
import com.drametor.gamesdk.module.account.view.LoginDialog;
import com.drametor.gamesdk.module.pay.view.PayActivity;
import com.drametor.gamesdk.module.pay.view.PayDetailsDialog;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.function.BooleanSupplier;

/**
 * Shared base: the stub server, an activity on Robolectric, MemoryCache's application context, and a wait that
 * idles the main looper until answers from background threads have arrived.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBase {

    protected Activity activity;

    @Before
    public void setUpActivity() throws IOException {
        StubServer.start(StubServer.DEFAULT_PORT);
        MemoryCache.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
        MemoryCache.getInstance().setPayStatus(false); // the process-wide cache outlives each test's app
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Calls what the page's JavaScript would call on the WebView's "WapJs" interface. */
    public static void callJs(WebView webView, String method) throws Exception {
        Object js = shadowOf(webView).getJavascriptInterface("WapJs");
        Method call = js.getClass().getMethod(method);
        call.setAccessible(true);
        call.invoke(js);
    }

    /** Types an account and password into the login box and presses its login button. */
    public static Dialog loginBox(Dialog box, String account, String password) {
        assertTrue(box instanceof LoginDialog);
        ((EditText) view(box, "et_account")).setText(account);
        ((EditText) view(box, "et_password")).setText(password);
        view(box, "btn_login").performClick();
        return box;
    }

    /** Waits for the pay dialog, presses its pay button, opens the PayActivity that host then starts, and returns the order id. */
    public static String toCashier(Activity host) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayDetailsDialog && ShadowDialog.getLatestDialog().isShowing());
        view(ShadowDialog.getLatestDialog(), "lin_pay_detail_immediately").performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        Intent intent = shadowOf(host).getNextStartedActivity();
        Robolectric.buildActivity(PayActivity.class, intent).setup();
        return Uri.parse(intent.getStringExtra("url")).getQueryParameter("order_id");
    }

    /** Does what the cashier page's pay button does: posts pay/confirm for that order. */
    public static void payAtCashier(String orderId) throws IOException {
        HttpURLConnection connection = (HttpURLConnection)
                new URL("http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/pay/confirm").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(("order_id=" + orderId).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    /** The first view under root that shows exactly this text. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return (T) found;
                }
            }
        }
        return null;
    }

    /** Runs an action that may reach System.exit, refuses the exit, and says whether it came. */
    public static boolean exits(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            action.run();
            return false;
        } catch (Throwable e) {
            for (Throwable cause = e; cause != null; cause = cause.getCause()) {
                if (cause instanceof SecurityException) {
                    return true;
                }
            }
            throw e;
        } finally {
            System.setSecurityManager(previous);
        }
    }

    public static int id(String type, String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, type, RuntimeEnvironment.getApplication().getPackageName());
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Dialog dialog, String name) {
        return (T) dialog.findViewById(id("id", name));
    }
}
