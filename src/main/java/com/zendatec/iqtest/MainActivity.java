/*
 * Runs the timed test: a 40-minute countdown, a looping background track, banner and interstitial
 * ads, and image views for one question and six answer options. Each answer tap looks up whether
 * that option is correct for the current question number, bumps the score, and showImages advances
 * the number and loads drawables named after it. When the number reaches 40, testOver either shows
 * the interstitial, whose close listener calls myFinish, or goes straight to the result screen
 * with the score and the remaining minutes and seconds. The state flag links volume, onPause and
 * onRestart, which stop and recreate the player.
 */
package com.zendatec.iqtest;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Locale;

public class  MainActivity extends AppCompatActivity {
    /**
     * 1000 * 60 * 40 = 2,400,000 ms, which fits in int arithmetic before widening to long.
     */
    public static final long START_TIME_IN_MILLIS = 1000 *60 *40;//Timer 40분
    TextView imNumber;
    TextView countDownTimer;
    /**
     * Remaining time in ms, overwritten on each tick and read by updateCountDown.
     */
    private Long mTimeLeftInMills = START_TIME_IN_MILLIS;
    public CountDownTimer mCountDownTimer;
    /**
     * second and minute hold the remaining time, not the elapsed time; the result screen subtracts
     * them from 40 minutes.
     */
    private int second;
    private int minute;
    /**
     * One-based number of the question on screen; 40 means the last question, 39, has been
     * answered.
     */
    public int counter = 1;
    /**
     * Count of correct answers, passed to the result screen as "result".
     */
    public int result = 0;
    public AdView mAdView;
    private InterstitialAd mInterstitialAd;


    public ImageView imQ;
    public ImageView imA;
    public ImageView imB;
    public ImageView imC;
    public ImageView imD;
    public ImageView imE;
    public ImageView imF;
    public ImageView sound;
    MediaPlayer mediaPlayer;

    /**
     * True while the sound is on; checked by volume and onRestart.
     */
    private Boolean state = true; //사운드



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //전면광고
        MobileAds.initialize(this,"ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");//-> 전면광고단위
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // After the ad closes, another ad is requested and the result screen opens through
        // myFinish.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());//다음 광고 미리 로드
                myFinish();
            }
        });
        
        
        
        //배너광고
        MobileAds.initialize(this, "ca-app-pub-0000000000000000/1111111111");
        mAdView = findViewById(R.id.adView);//위젯을 저장하는 데는 위젯의 위치를 지정하는 데 사용할 수 있는 ID가 필요.
        AdRequest adRequest = new AdRequest.Builder().build(); //광고게재신청을 수행하는 빌더다.
        mAdView.loadAd(adRequest);

        //타이머 실행
        timer();

        imA = findViewById(R.id.ivA);
        imB = findViewById(R.id.ivB);
        imC = findViewById(R.id.ivC);
        imD = findViewById(R.id.ivD);
        imE = findViewById(R.id.ivE);
        imF = findViewById(R.id.ivF);
        imQ = findViewById(R.id.ivQuestion);
        sound = findViewById(R.id.volume);
        imNumber = findViewById(R.id.tvQuestionNumber);
        countDownTimer = findViewById(R.id.tvTimer);

        // 맨 중요한 배경음악
        mediaPlayer = MediaPlayer.create(this, R.raw.mp3);
        // Looping keeps the track playing for the whole test.
        mediaPlayer.setLooping(true);
        mediaPlayer.start();


    }
    /**
     * Reached from the interstitial's close listener; it sends the same extras as testOver's no-ad
     * branch.
     */
    public void myFinish(){
        Intent intent = new Intent(this, finish.class);
        intent.putExtra("result", result);
        intent.putExtra("minute", minute);
        intent.putExtra("second", second);
        startActivity(intent);
        finish();
    }

    public void onClick(View view){

        // A tap after the counter has already hit 40 ends the test again; the counter < 40 checks
        // below then skip advancing.
        if (counter == 40){
            testOver();
        }

        switch (view.getId()) {
            case R.id.ivA:
                // Each option's inner switch lists the question numbers where that option is the
                // correct answer, e.g. tapping A on question 5 adds 1 to result; any other number
                // scores nothing.
                switch (counter){
                    case 5:
                    case 12:
                    case 20:
                    case 26:
                    case 30:
                    case 36:
                        result++;
                        break;
                    default:
                        break;
                }
                //마지막 문제가 아닌 경우 다음 이미지 표시
                if (counter < 40){
                    showImages();
                }
                break;
            case R.id.ivB:
                switch (counter){
                    case 3:
                    case 8:
                    case 13:
                    case 19:
                    case 24:
                    case 27:
                    case 38:
                        result++;
                        break;
                    default:
                        break;
                }
                if (counter < 40){
                    showImages();
                }
                break;
            case R.id.ivC:
                switch (counter){
                    case 2:
                    case 7:
                    case 21:
                    case 29:
                    case 34:
                    case 39:
                        result++;
                        break;
                    default:
                        break;
                }
                if (counter < 40){
                    showImages();
                }
                break;
            case R.id.ivD:
                switch (counter){
                    case 11:
                    case 14:
                    case 18:
                    case 25:
                    case 33:
                        result++;
                        break;
                    default:
                        break;
                }
                if (counter < 40){
                    showImages();
                }
                break;
            case R.id.ivE:
                switch (counter){
                    case 4:
                    case 6:
                    case 17:
                    case 22:
                    case 32:
                        result++;
                        break;
                    default:
                        break;
                }
                if (counter < 40){
                    showImages();
                }
                break;
            case R.id.ivF:
                switch (counter){
                    case 1:
                    case 9:
                    case 10:
                    case 15:
                    case 23:
                    case 28:
                    case 31:
                    case 37:
                        result++;
                        break;
                    default:
                        break;
                }
                if (counter < 40){
                    showImages();
                }
                break;
            default:
                break;
        }


    }
    private void showImages() {
        // Incrementing before the check means answering question 39 sets counter to 40 and ends
        // the test, so no images numbered 40 are looked up.
        counter++;
        if (counter == 40){
            testOver();
        }else{
            // The total is fixed at 39, e.g. counter 7 shows " 7 / 39".
            String formatedCounter = String.format(Locale.getDefault(), "%2d / %02d", counter, 39);
            imNumber.setText(formatedCounter);

            // Drawables are found by name, e.g. counter 7 looks up test7 and a7 through f7;
            // getIdentifier returns 0 when no drawable has that name.
            int ResID= getResources().getIdentifier("test"+counter, "drawable", getPackageName());
            int IdA = getResources().getIdentifier("a" + counter, "drawable", getPackageName());
            int IdB = getResources().getIdentifier("b" + counter, "drawable", getPackageName());
            int IdC = getResources().getIdentifier("c" + counter, "drawable", getPackageName());
            int IdD = getResources().getIdentifier("d" + counter, "drawable", getPackageName());
            int IdE = getResources().getIdentifier("e" + counter, "drawable", getPackageName());
            int IdF = getResources().getIdentifier("f" + counter, "drawable", getPackageName());

            imQ.setImageResource(ResID);
            imA.setImageResource(IdA);
            imB.setImageResource(IdB);
            imC.setImageResource(IdC);
            imD.setImageResource(IdD);
            imE.setImageResource(IdE);
            imF.setImageResource(IdF);

        }
    }

    private void timer() {
        // Counts down from the stored remaining time in one-second ticks; onFinish does nothing,
        // so reaching zero does not end the test.
        mCountDownTimer = new CountDownTimer(mTimeLeftInMills, 1000) {
            @Override
            public void onTick(long l) {
                // Storing the tick value keeps minute and second current for the result screen's
                // extras.
                mTimeLeftInMills = l;
                updateCountDown();
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    private void updateCountDown() {
        // For example 2,399,000 ms gives 2399 s, so minute 39 and second 59.
        second =  (int)(mTimeLeftInMills / 1000) % 60;
        minute =  (int)(mTimeLeftInMills / 1000) / 60;
        String timesForLeft;
        // For Arabic the second is formatted before the minute.
        if (Locale.getDefault().getLanguage().equals("ar")) {
            timesForLeft = String.format(Locale.getDefault(), "%2d : %02d", second, minute);
        }else {
            timesForLeft = String.format(Locale.getDefault(), "%02d : %2d", minute, second);
        }
        countDownTimer.setText(timesForLeft);
    }

    private void testOver() {
        // With an ad ready, leaving the screen is left to the ad's close listener; otherwise the
        // music is stopped and the result screen opens straight away.
        if (mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }else {
            mediaPlayer.stop();
            Intent intent = new Intent(this, finish.class);
            intent.putExtra("result", result);
            intent.putExtra("minute", minute);
            intent.putExtra("second", second);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Turning sound off only stops the player; turning it on releases the stopped player and makes
     * a new one, since a stopped MediaPlayer cannot be started again without being prepared.
     */
    public void volume (View view){
        if (state) {
            mediaPlayer.stop();
            sound.setImageResource(R.drawable.a_volume_off);
            state = false;
        } else {
            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(this, R.raw.mp3);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
            sound.setImageResource(R.drawable.a_volume_up);
             state = true;
        }
    }

    public void onBackPressed() {
        // Asks for confirmation; yes stops the music and closes the test without showing the
        // result screen, no just dismisses the dialog.
        new AlertDialog.Builder(this,R.style.MyDialogStyle)
                //어플 종료문의
                .setTitle(getResources().getString(R.string.closing_app))
                //아이콘
                .setIcon(R.drawable.abc_dialog_alert)
                //메시지
                .setMessage(getResources().getString(R.string.subject))
                // 예 버튼
                .setPositiveButton(getResources().getString(R.string.answer_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mediaPlayer.stop();
                        finish();
                    }})
                // 아니오 버튼
                .setNegativeButton(getResources().getString(R.string.answer_no), null)
                .show();
    }

    @Override
    public void onRestart() {
        // onPause stopped the old player, so with the sound on it is released and a new one is
        // created to start the music again.
        if (state) {
            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(this, R.raw.mp3);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
        super.onRestart();

    }

    /**
     * Stops the music whenever the screen leaves the foreground. onRestart starts it again if the
     * sound is on.
     */
    @Override
    public void onPause() {
        mediaPlayer.stop();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further ticks from updating views after destruction, and releasing
        // frees the player.
        mCountDownTimer.cancel();
        mediaPlayer.release();
        super.onDestroy();
    }
}
