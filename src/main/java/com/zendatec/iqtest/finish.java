/*
 * Shows the result screen: reads the correct-answer count and the remaining minutes and seconds
 * from the intent, turns the count into a score, and shows a band label and colour, the time taken
 * and the count. share sends a text with the app's store page through a chooser. comBack restarts
 * the test, after an interstitial closes if one is ready, otherwise directly. Back asks for
 * confirmation before closing.
 */
package com.zendatec.iqtest;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Locale;

public class finish extends AppCompatActivity {

    /**
     * result is the derived score; mResult is the raw number of correct answers.
     */
    public int result;
    public int mResult;
    public int second;
    public int minute;
    TextView iq;
    ImageView view;
    TextView iqState;
    TextView timer;
    TextView counter;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);

        MobileAds.initialize(this, "Interstitial App ID");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("Interstitial Unit ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Closing the ad requests a new one, then returns to the test screen and closes this one.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                startActivity(new Intent(finish.this, MainActivity.class));
                finish();
            }
        });

        //위젯
        iq = findViewById(R.id.score);//점수
        iqState = findViewById(R.id.iqState);//IQ 상태
        view = findViewById(R.id.view);//뷰
        timer = findViewById(R.id.time);//소요시간
        counter = findViewById(R.id.trueAnswer);//정답개수
        // All three extras must be present, since each is read and converted to a string without a
        // null check.
        mResult = Integer.parseInt(getIntent().getExtras().get("result").toString());
        minute = Integer.parseInt(getIntent().getExtras().get("minute").toString());
        second = Integer.parseInt(getIntent().getExtras().get("second").toString());

        // For example 19 correct answers give 19 * 2 + 62 = 100, and 0 correct gives 62.
        result=mResult*2+62;
        setResult();
    }

    private void setResult(){
        // The bands are 70 or less, 71 to 84, 85 to 114, 115 to 129, 130 to 144 and 145 or more;
        // each lower bound repeats the previous branch's limit, so the order of the checks decides
        // the band.
        if (result <=70){
            view.setImageResource(R.drawable.abc_ic_equalizer_very_low);
            iqState.setTextColor(Color.parseColor("#FFFF00"));
            iqState.setText(getResources().getString(R.string.very_low));
        }
        else if (result > 70 && result < 85){
            iqState.setTextColor(Color.parseColor("#FF00FF"));
            view.setImageResource(R.drawable.abc_ic_equalizer_low);
            iqState.setText(getResources().getString(R.string.low));
        }
        else if (result > 84 && result < 115){
            view.setImageResource(R.drawable.abc_ic_equalizer_normal);
            iqState.setTextColor(Color.parseColor("#00FFFF"));
            iqState.setText(getResources().getString(R.string.normal));
        }
        else if (result > 114 && result < 130){
            view. setImageResource(R.drawable.abc_ic_equalizer_high);
            iqState.setTextColor(Color.parseColor("#E56A00"));
            iqState.setText(getResources().getString(R.string.high));
        }
        else if (result > 129 && result < 145){
            view.setImageResource(R.drawable.abc_ic_equalizer_gifted);
            iqState.setTextColor(Color.parseColor("#00CD00"));
            iqState.setText(getResources().getString(R.string.gifted));
        }
        else if (result > 144){
            view.setImageResource(R.drawable.abc_ic_equalizer_superior);
            iqState.setTextColor(Color.parseColor("#FF0000"));
            iqState.setText(getResources().getString(R.string.superior));
        }
        // "%2d" pads the score to two characters.
        String formatedResult = String.format(Locale.getDefault(),"%2d", result);
        iq.setText(formatedResult);



        // 40분에서 남은 시간을 빼서 소요시간 계산
        int elapsed = 40 * 60 - (minute * 60 + second);
        // For example 32 minutes 15 seconds remaining gives 2400 - 1935 = 465 s elapsed, shown as
        // " 7:45".
        String formatedTime = String.format(Locale.getDefault(), "%2d:%02d",  elapsed / 60, elapsed % 60);

        timer.setText(formatedTime);
        String formatedCounter = String.format(Locale.getDefault(), "%2d", mResult);
        counter.setText(formatedCounter);
    }

    public void share(View view){
        String shareBody = "";
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        String appPackageName = getApplicationContext().getPackageName();
        try {
            shareBody = "https://play.google.com/store/apps/details?id=" + appPackageName;
        }catch (ActivityNotFoundException anfe){
            shareBody = "https://play.google.com/store/apps/details?id=" + appPackageName;
        }
        sharingIntent.setType("text/plain");
        //공유 내용
        shareBody = getResources().getString(R.string.shareSubject) + "\n"+shareBody;
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // The chooser lets the user pick which app receives the shared text.
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_with)));
    }


    public void comBack(View view){
        // With an ad ready, restarting is left to the ad's close listener; otherwise the test
        // screen opens directly.
        if (mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
    @Override
    public void onBackPressed() {
        // Yes closes only the result screen; no dismisses the dialog.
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
                        finish();
                    }})
                // 아니오 버튼
                .setNegativeButton(getResources().getString(R.string.answer_no), null)
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
