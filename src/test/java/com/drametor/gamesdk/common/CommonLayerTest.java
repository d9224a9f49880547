/*
 * Robolectric tests of shared UI pieces: the title bar, the image view that scales when pressed,
 * the saved-account and float-window list adapters, and the URL dialog. One ViewOnClickCallback
 * writes each kind of click into clicks as "click", the row position, the account token or
 * "noItem", so a test can read the exact order of callbacks from that list. list hosts an adapter
 * in a RecyclerView that becomes the activity's content, then runs the main looper so the rows are
 * laid out.
 */
package com.drametor.gamesdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drametor.gamesdk.common.bean.AccountDataBean;
import com.drametor.gamesdk.common.bean.FloatWindowDataBean;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.callback.ViewOnClickCallback;
import com.drametor.gamesdk.common.utils.DensityUtil;
import com.drametor.gamesdk.common.view.dialog.UrlDialog;
import com.drametor.gamesdk.common.view.widget.ScaleImageView;
import com.drametor.gamesdk.common.view.widget.TitleBarView;
import com.drametor.gamesdk.module.account.adapter.FloatWindowDetailedAdapter;
import com.drametor.gamesdk.module.account.adapter.OptionalAccountAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testing.TestBase;

public class CommonLayerTest extends TestBase {

    private final List<Object> clicks = new ArrayList<>();
    private final ViewOnClickCallback callback = new ViewOnClickCallback() {
        @Override
        public void onClick() {
            clicks.add("click");
        }

        @Override
        public void onClick(int position) {
            clicks.add(position);
        }

        @Override
        public void onClick(AccountDataBean accountDataBean) {
            clicks.add(accountDataBean.getToken());
        }

        @Override
        public void noItem() {
            clicks.add("noItem");
        }
    };

    private RecyclerView list(RecyclerView.Adapter<?> adapter) {
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        // Idling the main looper lets the pending layout pass run, so the rows exist before
        // getChildAt reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return recyclerView;
    }

    @Test
    public void titleBarTakesItsTitleFromTheLayoutAndShowsButtonsWithListeners() {
        // Inflating the URL dialog's layout gives a real title bar whose title, "详情", comes from
        // the layout.
        View root = LayoutInflater.from(activity).inflate(id("layout", "dialog_url"), null);
        TitleBarView titleBar = root.findViewById(id("id", "title_bar"));
        assertEquals("详情", ((TextView) root.findViewById(id("id", "tv_title"))).getText().toString());
        View back = root.findViewById(id("id", "iv_back"));
        View close = root.findViewById(id("id", "iv_close"));
        // The back button starts hidden and appears once a back listener is set.
        assertEquals(View.GONE, back.getVisibility());
        titleBar.setBackClickListener(callback);
        titleBar.setCloseClickListener(callback);
        assertEquals(View.VISIBLE, back.getVisibility());
        // Both buttons call the same no-argument onClick, so two "click" entries mean both
        // listeners fired.
        back.performClick();
        close.performClick();
        assertEquals(List.of("click", "click"), clicks);
        titleBar.showCloseButton(false);
        assertEquals(View.GONE, close.getVisibility());
    }

    @Test
    public void scaleImageViewShrinksOnPressAndReturnsOnReleaseOrCancel() {
        ScaleImageView view = new ScaleImageView(activity);
        long now = SystemClock.uptimeMillis();
        // On a press, 200 ms of looper time lets the scale animation reach 0.85.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0.85f, view.getScaleX(), 0.001f);
        // On release, the view animates back to full size.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1f, view.getScaleY(), 0.001f);
        // A cancel after a press also brings the scale back to 1, so an interrupted touch does not
        // leave the view shrunk.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL}) {
            view.onTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals(1f, view.getScaleX(), 0.001f);
    }

    @Test
    public void optionalAccountsShowNewestFirstAndDeleteToEmpty() {
        for (String name : new String[]{"a", "b", "c"}) {
            // Three accounts are saved in the order a, b, c, with tokens "token-a" to "token-c".
            SharePreferencesCache.setOptionalAccount(new AccountDataBean(name, "******", "token-" + name));
        }
        RecyclerView recyclerView = list(new OptionalAccountAdapter(activity, callback));
        // Rows list the newest saved account first: c is at the top and a at the bottom.
        assertEquals("c", ((TextView) recyclerView.getChildAt(0).findViewById(id("id", "tv_item_optional_account_user_name"))).getText());
        assertEquals("a", ((TextView) recyclerView.getChildAt(2).findViewById(id("id", "tv_item_optional_account_user_name"))).getText());
        // A row click passes that row's account, so the callback records "token-c".
        recyclerView.getChildAt(0).performClick();
        assertEquals(List.of("token-c"), clicks);
        // Deleting the top row three times removes every account, and the idle after each delete
        // lets the list lay out again before the next top row is read.
        for (int i = 0; i < 3; i++) {
            recyclerView.getChildAt(0).findViewById(id("id", "iv_item_optional_account_delete_view")).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(SharePreferencesCache.getOptionalAccount().isEmpty());
        // When the last account is deleted, the adapter calls noItem.
        assertEquals("noItem", clicks.get(clicks.size() - 1));
    }

    @Test
    public void floatWindowRowsShowNameAndValueAndNavbarOnlyASpacer() {
        // A row named "navbar" with an empty value is a spacer placed after the data row.
        ArrayList<FloatWindowDataBean> rows = new ArrayList<>(List.of(
                new FloatWindowDataBean("账号", "u1"), new FloatWindowDataBean("navbar", "")));
        RecyclerView recyclerView = list(new FloatWindowDetailedAdapter(activity, rows, callback));
        View spacerRow = recyclerView.getChildAt(1);
        // The spacer hides the normal row content and takes the navigation bar height from
        // DensityUtil.
        assertEquals(View.GONE, spacerRow.findViewById(id("id", "rl_floating_window_detailed_item")).getVisibility());
        assertEquals(DensityUtil.getNavigationBarHeight(activity),
                spacerRow.findViewById(id("id", "nav_bar_view_item")).getLayoutParams().height);
        View row = recyclerView.getChildAt(0).findViewById(id("id", "rl_floating_window_detailed_item"));
        // The data row shows its value in the second text view, and a click on it reports position
        // 0.
        assertEquals("u1", ((TextView) row.findViewById(id("id", "tv_floating_window_detailed_item_user_name2"))).getText());
        row.performClick();
        assertEquals(List.of(0), clicks);
    }

    @Test
    public void urlDialogLoadsTheUrlAndReportsShowCloseAndComplete() throws Exception {
        UrlDialog.UrlDialogListener listener = new UrlDialog.UrlDialogListener() {
            public void onShow() {
                clicks.add("show");
            }

            public void onClose() {
                clicks.add("close");
            }

            public void onComplete() {
                clicks.add("complete");
            }
        };
        UrlDialog dialog = new UrlDialog(activity);
        // show loads the given URL into the dialog's WebView and calls onShow.
        dialog.show("http://127.0.0.1:18080/page", listener);
        WebView webView = view(dialog, "wv_url");
        assertEquals("http://127.0.0.1:18080/page", shadowOf(webView).getLastLoadedUrl());
        // The close button dismisses the dialog and calls onClose.
        view(dialog, "iv_close").performClick();
        assertFalse(dialog.isShowing());

        new UrlDialog(activity).show("http://127.0.0.1:18080/page", listener);
        WebView second = view(ShadowDialog.getLatestDialog(), "wv_url");
        // The second dialog is closed from the page's side, by callJs calling Complete on its
        // WebView.
        callJs(second, "Complete");
        // Idling lets the work posted by the Complete call run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Each dialog reports "show" first, followed by "close" for the button or "complete" for
        // the page.
        assertEquals(List.of("show", "close", "show", "complete"), clicks);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
