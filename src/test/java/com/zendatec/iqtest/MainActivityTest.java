/*
 * Drives MainActivity, the 39-question test screen, through its answer images, countdown timer,
 * banner ad, background music and exit dialog. Each test gets a fresh activity from setUp. answer
 * clicks the image for a letter, and assertQuestion checks that the question image and the six
 * answer images are the drawables named after the question number. Finishing, by answering the
 * last question or by the end ad closing, is checked by assertResultOpened against the result,
 * minute and second extras. The tests read the activity's fields result, mAdView and mediaPlayer
 * directly, and mInterstitialAd by reflection.
 */
package com.zendatec.iqtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STOPPED;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** The right image of each question, as onClick's key has it; '-' where none is right. */
    private static final String KEY = "FCBEAECBFFDABDF-EDBACEFBDABFCAFEDC-AFBC";
    /**
     * Index 0..5 stands for letters A..F, the same letters KEY uses.
     */
    private static final int[] ANSWERS = {R.id.ivA, R.id.ivB, R.id.ivC, R.id.ivD, R.id.ivE, R.id.ivF};

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Gives every data source a length of 600 000 ms and no preparation delay, so the shadow
        // player can prepare and start. It must be set before setup, because setup starts the
        // music.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void answer(char letter) {
        // '-' minus 'A' is negative, so Math.max turns it into index 0 and clicks ivA, which the
        // key marks as not right for that question.
        activity.findViewById(ANSWERS[Math.max(0, letter - 'A')]).performClick();
    }

    private int image(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertQuestion(int n) {
        for (int i = 0; i < 7; i++) {
            // For i from 0 to 5 the name is a letter plus n, e.g. c7 for the third answer of
            // question 7; i == 6 gives test7, the question image.
            String name = (i == 6 ? "test" : "abcdef".charAt(i)) + "" + n;
            assertEquals(name, activity.getResources().getIdentifier(name, "drawable", activity.getPackageName()),
                    image(i == 6 ? R.id.ivQuestion : ANSWERS[i]));
        }
        // %2d pads to width two, so question 1 reads " 1 / 39".
        assertEquals(String.format("%2d / 39", n), text(R.id.tvQuestionNumber));
    }

    private void assertResultOpened(int result, int minute, int second) {
        // Consumes the started intent. Each extra defaults to -1, so a missing extra fails its
        // comparison.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(finish.class.getName(), next.getComponent().getClassName());
        assertEquals(result, next.getIntExtra("result", -1));
        assertEquals(minute, next.getIntExtra("minute", -1));
        assertEquals(second, next.getIntExtra("second", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void opensAtQuestionOneWithTimerBannerAndMusic() {
        assertQuestion(1);
        // After setup the timer already reads 39 : 59; 90 s of looper time later it reads 38 : 29.
        assertEquals("39 : 59", text(R.id.tvTimer));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertEquals("38 : 29", text(R.id.tvTimer));
        assertTrue(activity.mAdView.isLoading());
        assertEquals(STARTED, shadowOf(activity.mediaPlayer).getState());
        assertTrue(activity.mediaPlayer.isLooping());
    }

    @Test
    public void rightAnswerScoresAndWrongOneDoesNotThenNextQuestionShows() {
        answer('F');
        assertEquals(1, activity.result);
        assertQuestion(2);
        answer('A');
        assertEquals(1, activity.result);
        assertQuestion(3);
    }

    @Test
    public void answeringQuestion39OpensResultWithRightAnswersAndTimeLeft() {
        // Running 90 s first leaves 38 : 29 on the clock, which the result intent must carry as
        // minute 38 and second 29.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        for (char letter : KEY.toCharArray()) {
            answer(letter);
        }
        assertResultOpened(37, 38, 29);
        assertEquals(STOPPED, shadowOf(activity.mediaPlayer).getState());
    }

    @Test
    public void closedEndAdOpensResultThroughMyFinish() throws Exception {
        answer('F');
        Field ad = MainActivity.class.getDeclaredField("mInterstitialAd");
        ad.setAccessible(true);
        ((InterstitialAd) ad.get(activity)).getAdListener().onAdClosed();
        assertResultOpened(1, 39, 59);
    }

    @Test
    public void volumeStopsTheMusicAndStartsANewPlayer() {
        ShadowMediaPlayer first = shadowOf(activity.mediaPlayer);
        activity.findViewById(R.id.volume).performClick();
        assertEquals(STOPPED, first.getState());
        assertEquals(R.drawable.a_volume_off, image(R.id.volume));
        activity.findViewById(R.id.volume).performClick();
        // A different shadow means a different MediaPlayer object: turning sound back on creates a
        // new player rather than restarting the stopped one.
        assertNotSame(first, shadowOf(activity.mediaPlayer));
        assertEquals(STARTED, shadowOf(activity.mediaPlayer).getState());
        assertEquals(R.drawable.a_volume_up, image(R.id.volume));
    }

    @Test
    public void musicStopsOnPauseAndANewPlayerStartsOnRestart() {
        ShadowMediaPlayer first = shadowOf(activity.mediaPlayer);
        // Pause then stop must stop the player; restart, start and resume must then create and
        // start a new one.
        controller.pause().stop();
        assertEquals(STOPPED, first.getState());
        controller.restart().start().resume();
        assertNotSame(first, shadowOf(activity.mediaPlayer));
        assertEquals(STARTED, shadowOf(activity.mediaPlayer).getState());
    }

    @Test
    public void backAsksBeforeQuitting() {
        // Negative runs first, while the activity is still running; the positive click then
        // finishes it, so the order cannot be swapped.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            activity.onBackPressed();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The dialog's context is a ContextThemeWrapper carrying MyDialogStyle.
            assertEquals(R.style.MyDialogStyle, ((ContextThemeWrapper) dialog.getContext()).getThemeResId());
            assertEquals(activity.getString(R.string.closing_app),
                    ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
            assertEquals(activity.getString(button == DialogInterface.BUTTON_POSITIVE ? R.string.answer_yes
                    : R.string.answer_no), dialog.getButton(button).getText());
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(button == DialogInterface.BUTTON_POSITIVE, activity.isFinishing());
        }
        // By the time the positive answer has finished the activity, the music must be stopped.
        assertEquals(STOPPED, shadowOf(activity.mediaPlayer).getState());
    }
}
