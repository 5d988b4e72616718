/*
 * Checks the result screen, finish, which is built from an intent carrying the right-answer count
 * and the minutes and seconds left. Helpers open the screen, read a TextView, get the layout root
 * and click a button by its label. The tests check the score, the time taken, the band, the share
 * chooser, retake and the back-press dialog. light lets the band test hold each band's text color
 * to a WCAG contrast ratio against the root background.
 */
package com.zendatec.iqtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FinishTest {
    /**
     * The extras match the ones MainActivity sends: result is the right-answer count, and minute
     * and second are the time still left, not the time used.
     */
    private static finish open(int result, int minute, int second) {
        Intent intent = new Intent().putExtra("result", result).putExtra("minute", minute).putExtra("second", second);
        return Robolectric.buildActivity(finish.class, intent).setup().get();
    }

    private static String text(finish activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ViewGroup root(finish activity) {
        // The first child of android.R.id.content is the inflated layout, whose background color
        // the band test reads.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Clicks the button that reads the given string. */
    private static void click(finish activity, int label) {
        ArrayList<View> found = new ArrayList<>();
        root(activity).findViewsWithText(found, activity.getString(label), View.FIND_VIEWS_WITH_TEXT);
        // Takes the first match; if no view shows the label, found is empty and get(0) throws.
        found.get(0).performClick();
    }

    /** WCAG relative luminance plus 0.05. */
    private static double light(int color) {
        // Starting at 0.05 makes the quotient of two results the WCAG contrast ratio itself: white
        // gives 1.05 and black 0.05, a ratio of 21.
        double l = 0.05;
        for (int shift = 16, i = 0; shift >= 0; shift -= 8, i++) {
            // A shift of 16, 8 and 0 picks red, green and blue, paired with weights 0, 1 and 2;
            // the alpha byte is ignored.
            double c = (color >> shift & 0xFF) / 255.0;
            l += new double[] {0.2126, 0.7152, 0.0722}[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return l;
    }

    @Test
    public void showsScoreTimeTakenAndRightAnswers() {
        finish activity = open(20, 38, 29);
        assertEquals("102", text(activity, R.id.score));
        // The time shown is 40:00 minus the time left: 40:00 − 38:29 = 1:31, padded to width five.
        // With 0:00 left it shows the full 40:00.
        assertEquals(" 1:31", text(activity, R.id.time));
        assertEquals("20", text(activity, R.id.trueAnswer));
        assertEquals("40:00", text(open(0, 0, 0), R.id.time));
    }

    @Test
    public void bandsChangeAtTheirEdgesAndStayReadable() {
        // Each pair straddles one band edge: the lower value belongs to one band and the higher to
        // the next.
        int[] rightAnswers = {4, 5, 11, 12, 26, 27, 33, 34, 41, 42};
        int[] bands = {R.string.very_low, R.string.low, R.string.normal, R.string.high, R.string.gifted, R.string.superior};
        String[] colors = {"#FFFF00", "#FF00FF", "#00FFFF", "#E56A00", "#00CD00", "#FF0000"};
        int[] images = {R.drawable.abc_ic_equalizer_very_low, R.drawable.abc_ic_equalizer_low,
                R.drawable.abc_ic_equalizer_normal, R.drawable.abc_ic_equalizer_high,
                R.drawable.abc_ic_equalizer_gifted, R.drawable.abc_ic_equalizer_superior};
        for (int i = 0; i < rightAnswers.length; i++) {
            finish activity = open(rightAnswers[i], 40, 0);
            // (i + 1) / 2 maps indices 0..9 to bands 0,1,1,2,2,3,3,4,4,5. So 4 is very low, 5 and
            // 11 are low, 12 and 26 normal, and 42 superior.
            int band = (i + 1) / 2;
            String at = "right answers " + rightAnswers[i];
            TextView state = activity.findViewById(R.id.iqState);
            assertEquals(at, activity.getString(bands[band]), state.getText().toString());
            assertEquals(at, Color.parseColor(colors[band]), state.getCurrentTextColor());
            assertEquals(at, images[band],
                    shadowOf(((ImageView) activity.findViewById(R.id.view)).getDrawable()).getCreatedFromResId());
            // The cast holds only while the layout background is a plain color.
            double background = light(((ColorDrawable) root(activity).getBackground()).getColor());
            double text = light(state.getCurrentTextColor());
            // 4.5 is the WCAG minimum for normal text; dividing the larger value by the smaller
            // keeps the ratio at least 1 whichever color is lighter.
            assertTrue(at + " contrast", Math.max(text, background) / Math.min(text, background) >= 4.5);
        }
    }

    @Test
    public void shareSendsTheStoreLinkThroughAChooser() {
        finish activity = open(20, 38, 29);
        click(activity, R.string.share);
        // The started intent is the chooser, with the send intent carried inside it as
        // EXTRA_INTENT; getNextStartedActivity consumes it.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.share_with), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the shareSubject string, a newline, then the store link for this package.
        assertEquals(activity.getString(R.string.shareSubject)
                + "\nhttps://play.google.com/store/apps/details?id=com.zendatec.iqtest", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void retakeStartsANewTest() {
        finish activity = open(20, 38, 29);
        click(activity, R.string.retake);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksAndYesCloses() {
        finish activity = open(20, 38, 29);
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.subject), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's click reaches its listener through a message posted to the main looper, so
        // the looper must idle before isFinishing can turn true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
