/*
 * Shows a full-screen intro, queues a task that loads and shows an interstitial ad, and checks
 * whether Wi-Fi or mobile data is connected. The ad listener moves on to the splash screen and
 * finishes this one when the ad is closed or fails to load. If neither network is connected, a
 * dialog appears whose confirm button closes the screen. The network check runs inside onCreate,
 * while the queued ad task runs only after onCreate returns.
 */
package com.zendatec.iqtest;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class IntroActivity extends AppCompatActivity {
    /**
     * Built when the activity object is constructed and shared with the queued task, which sets
     * its unit, listener and request.
     */
    private InterstitialAd mInterstitialAd = new InterstitialAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);//전체화면
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_intro);

        //전면광고 로드
        Handler mHandler = new Handler();
        // A delay of 0 still puts the Runnable on the main thread's queue, so run() happens after
        // onCreate, including the network check, has finished.
        mHandler.postDelayed(new handler(), 0); //딜레이시간설정

        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // With either network connected nothing more is done here and the queued ad flow decides
        // where to go next.
        if ((wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected() == true)) {    // 네트워크 연결 확인
        } else {
            new AlertDialog.Builder(this)
                    .setMessage("와이파이 인터넷 연결을 확인 후 다시 시도해주세요!")
                    .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The confirm button's only action is closing the intro screen.
                            finish();
                        }
                    })
                    .setNegativeButton("", null)
                    .show();
        }
    }
    private class handler implements Runnable { //핸들러설정
        @Override
        public void run() {
            // Marks the request for child-directed treatment before it is loaded.
            AdRequest adRequest = new AdRequest.Builder()
                    .tagForChildDirectedTreatment(true)
                    .build();
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            mInterstitialAd.loadAd(adRequest);
            // The listener's callbacks drive all navigation away from this screen.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Shows the ad only if it is actually ready when the load callback fires.
                    if (mInterstitialAd.isLoaded()){
                        mInterstitialAd.show();
                    }
                }

                @Override
                public void onAdClosed() { //광고가 닫히면 스플래시 화면으로 이동
                    startActivity(new Intent(getApplication(), splash.class));
                    finish();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // A failed load follows the same path as a closed ad, so the user still
                    // reaches the splash screen without an ad.
                    startActivity(new Intent(getApplication(), splash.class));
                    finish();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
        }
    }
}
