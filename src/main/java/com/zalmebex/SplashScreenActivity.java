/*
 * Shows the splash layout for three seconds, then opens either the login screen or the home screen
 * depending on a stored flag, and finishes itself. A Handler owned by the activity posts the
 * single delayed task, which onDestroy removes.
 */
package com.zalmebex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

public class SplashScreenActivity extends AppCompatActivity {


    /**
     * Delay in milliseconds: 3000 ms is three seconds.
     */
    private static int SPLASH_TIME_OUT = 3000;

    /**
     * Built on the main thread with that thread's looper, so the delayed task runs on the UI
     * thread; it is kept as a field so onDestroy can clear it.
     */
    private final Handler handler = new Handler();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        try {
            getSupportActionBar().hide();
        } catch (NullPointerException e) {
            Log.e(SplashScreenActivity.class.getSimpleName(), e.getMessage());
        }


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // A missing "hasLoggedIn" key reads as false and opens MainActivity, while true
                // opens HomeActivity.
                boolean hasLoggedIn = PreferenceManager.getDefaultSharedPreferences(SplashScreenActivity.this)
                        .getBoolean(Constants.HASLOGGEDIN, false);

                if (!hasLoggedIn) {
                    Intent i = new Intent(SplashScreenActivity.this, MainActivity.class);
                    startActivity(i);

                } else {
                    Intent i = new Intent(SplashScreenActivity.this, HomeActivity.class);
                    startActivity(i);
                }


                // Finishing takes the splash off the back stack, so Back from the next screen does
                // not return here.
                finish();
            }
        }, SPLASH_TIME_OUT);

    }

    @Override
    protected void onDestroy() {
        // A splash left before its time (Back) opens no screen afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
