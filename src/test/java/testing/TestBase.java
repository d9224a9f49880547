package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.drametor.gamesdk.common.cache.MemoryCache;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

/**
 * Shared base: an activity on Robolectric, MemoryCache's application context, and a wait that
 * idles the main looper until answers from background threads have arrived.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBase {

    protected Activity activity;

    @Before
    public void setUpActivity() {
        MemoryCache.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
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

    public static int id(String type, String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, type, RuntimeEnvironment.getApplication().getPackageName());
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Dialog dialog, String name) {
        return (T) dialog.findViewById(id("id", name));
    }
}
