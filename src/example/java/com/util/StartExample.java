/*
 * Drives one launch from a single JUnit method: the stub server, splash, consent click, game
 * activity and login call run in sequence on Robolectric's main looper, which only moves when the
 * method idles or advances it. Each step reads state left by the one before it (the latest dialog,
 * the intent the splash recorded, the log tag), so the steps can't be reordered. Screen contents
 * are printed as indented trees of visible text views.
 */
package com.util;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnoria.union.android.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import server.StubServer;

/**
 * The game's start, run by the README's "Start" command; not a test. With the stub server started
 * in-process, Robolectric plays the host: it launches SplashActivity as the launcher does, accepts the
 * consent dialog, starts the MainActivity that the splash asks for, calls TarenSDK.TAREN_SDK_LOGIN() as
 * the game's scripts do, and prints what is then on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        // Started first so any request the splash or game makes finds the server listening on the
        // default port.
        StubServer.start(StubServer.DEFAULT_PORT);
        Intent launcher = Intent.makeMainActivity(new ComponentName(RuntimeEnvironment.getApplication(), SplashActivity.class));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Moves the main looper's clock 2.1 s ahead, running whatever the splash posted within
        // that delay, so the consent dialog exists before it is read as the latest dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Dialog consent = ShadowDialog.getLatestDialog();
        System.out.println("== splash: consent dialog");
        print(consent.getWindow().getDecorView(), "");
        consent.findViewById(splash.getResources().getIdentifier("tower_per_allow", "id", splash.getPackageName())).performClick();

        // Under Robolectric, startActivity only records the intent, so the game activity is built
        // from that intent by hand below.
        Intent game = shadowOf(splash).getNextStartedActivity();
        System.out.println("== splash started " + game.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, game).setup();
        // Polls for at most 10 s, idling the main looper every 20 ms, until a TowerUnionSDK log
        // line appears; on timeout the loop just ends and nothing is printed for it.
        long end = System.currentTimeMillis() + 10000;
        while (ShadowLog.getLogsForTag("TowerUnionSDK").isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ShadowLog.getLogsForTag("TowerUnionSDK").forEach(log -> System.out.println("== union: " + log.msg));

        TarenSDK.TAREN_SDK_LOGIN();
        // Runs what the login call posted to the main thread, so its dialog is showing before it
        // is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== after TAREN_SDK_LOGIN, on screen:");
        print(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "");
    }

    /**
     * Prints visible TextViews depth first, two spaces deeper per level, as class name, quoted
     * text and hint if any; an invisible or gone view is skipped along with all its children. For
     * example, an EditText two groups below the decor view prints after four spaces, followed by
     * its hint.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + text.getText() + "\""
                    + (text.getHint() == null ? "" : " hint \"" + text.getHint() + "\""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
