/*
 * Tests how the intro screen starts up. With the default network state it goes fullscreen, fails
 * to load its ad and moves on to splash. With the network off it shows a dialog whose button
 * closes the screen. Network state is set on the shadow ConnectivityManager before the activity is
 * built, because the dialog is already showing when setup returns.
 */
package com.zendatec.iqtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/** The ads SDK answers only the first load in a JVM, so the ad test runs first, by name. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    /**
     * Its name starts with f, which keeps it ahead of the two names starting with w under
     * NAME_ASCENDING. A new test sorting before it would take the one load the SDK answers.
     */
    @Test
    public void failedAdLoadLeadsToSplash() throws InterruptedException {
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // FLAG_FULLSCREEN must already be in the window flags when setup returns.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        Intent next = null;
        // The SDK's load runs partly on its own threads, in real time: give them that too.
        for (long end = System.nanoTime() + 120_000_000_000L; next == null && System.nanoTime() < end; Thread.sleep(100)) {
            // Runs one second of looper time per pass, with the loop capped at 120 s of real time.
            // getNextStartedActivity consumes the intent, so the loop stops at the first activity
            // started; if none starts, next stays null and the line below throws.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(splash.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wifiOnlyDeviceWithWifiOffShowsTheDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no mobile entry and Wi-Fi registered as disconnected, the device looks like one
        // with no mobile network at all; the dialog must still show.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        Robolectric.buildActivity(IntroActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutNetworkTheDialogClosesTheIntro() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both types are registered as disconnected, so neither Wi-Fi nor mobile data is
        // available.
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The expected message is written out here rather than read from resources, so it must
        // match the app's text exactly.
        assertEquals("와이파이 인터넷 연결을 확인 후 다시 시도해주세요!",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's listener runs from the main looper, so it must idle before the
        // finish shows.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
