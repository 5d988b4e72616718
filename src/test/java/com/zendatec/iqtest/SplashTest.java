/*
 * Checks that splash's start button hides itself and shows a counter that counts down one per
 * second from 6. When the count runs out, splash starts MainActivity and finishes.
 */
package com.zendatec.iqtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void startButtonCountsDownIntoTheTest() {
        splash activity = Robolectric.buildActivity(splash.class).setup().get();
        TextView counter = activity.findViewById(R.id.counter);
        assertEquals(View.GONE, counter.getVisibility());
        activity.findViewById(R.id.test).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.test).getVisibility());
        assertEquals(View.VISIBLE, counter.getVisibility());
        // Right after the click the counter reads 6; two seconds later it reads 4, so it drops by
        // one each second.
        assertEquals("6", counter.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("4", counter.getText().toString());
        // No activity has started after 2 s. The next 4 s bring the total to 6 s, by which time
        // MainActivity must have started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
