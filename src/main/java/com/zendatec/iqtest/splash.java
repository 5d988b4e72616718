/*
 * Shows a start button; tapping it hides the button and shows a six-second countdown, after which
 * the test screen opens and this one closes.
 */
package com.zendatec.iqtest;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class splash extends AppCompatActivity {
    ImageButton imageButton;
    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        imageButton = findViewById(R.id.test);
        textView = findViewById(R.id.counter);
        // The countdown text stays hidden until the start button is tapped.
        textView.setVisibility(View.GONE);
    }

    public void test(View view){
        textView.setVisibility(View.VISIBLE);//초읽기
        imageButton.setVisibility(View.GONE);//test시작 버튼
        // Runs for 6000 ms with one-second ticks, and onFinish calls next.
        new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division of the remaining ms by 1000 gives the shown number, e.g. 4,999
                // ms shows 4.
                textView.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                next();
            }
        }.start();
    }
    public void next(){
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        // Finishing keeps the splash screen off the back stack once the test starts.
        finish();
    }
}
