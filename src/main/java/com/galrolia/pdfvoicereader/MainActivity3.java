/*
 * Splash screen: shows its layout for five seconds, then starts MainActivity and finishes, so Back
 * does not return to it.
 */
package com.galrolia.pdfvoicereader;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity3 extends AppCompatActivity {
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main4);

        final Runnable r = new Runnable() {
            public void run() {


                nextActivity();
                finish();
            }
        };

        // The Handler is a field of this activity, so onDestroy can remove the pending start.
        handler.postDelayed(r, 5000);


    }

    public void nextActivity() {


        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /** Leaving the splash before the 5 s drops the pending start. */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
