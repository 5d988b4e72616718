/*
 * Launches whichever activity the manifest marks as the launcher and prints its content view tree
 * to standard output. It then waits for that activity to start another one, and prints that class
 * and whether the first screen finished. It asserts nothing, so it fails only on an exception, and
 * the output is meant to be read by a person. print walks the tree depth first, indenting each
 * child two spaces deeper than its parent.
 */
package com.zendatec.iqtest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app under Robolectric as a user would: the launcher activity from the manifest,
 * what its screen shows, then the next screen once it starts. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher is looked up through the package manager, so changing the launcher in the
        // manifest changes what this starts. The same intent goes to buildActivity, so the
        // activity receives it as it would on a real launch.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> cls =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through create, start and resume, so the printed tree is the
        // screen as first shown.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        System.out.println("started " + cls.getSimpleName());
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        Intent next = null;
        // The SDK's load runs partly on its own threads, in real time: give them that too.
        for (long end = System.nanoTime() + 120_000_000_000L; next == null && System.nanoTime() < end; Thread.sleep(100)) {
            // Each pass runs one second of main-looper time and then sleeps 100 ms of real time,
            // for at most 120 s of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // peek leaves the started intent in place rather than consuming it, so a later call
            // could still read it.
            next = shadowOf(activity).peekNextStartedActivity();
        }
        System.out.println("next screen: " + (next == null ? "none" : next.getComponent().getClassName())
                + (activity.isFinishing() ? "; " + cls.getSimpleName() + " finished" : ""));
    }

    private static void print(View view, String indent) {
        // A view without an id prints no @id part; a view with one prints its bare resource entry
        // name.
        String id = view.getId() == View.NO_ID ? "" : " @id/" + view.getResources().getResourceEntryName(view.getId());
        // Only TextViews and their subclasses, buttons included, show their text in quotes.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
