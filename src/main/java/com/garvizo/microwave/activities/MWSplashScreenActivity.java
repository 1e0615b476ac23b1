/*
 * Shows a splash layout for two seconds, then starts the main activity and finishes itself. A
 * handler posts the switch after the delay, and onDestroy removes it so a splash destroyed early
 * does not open the main screen.
 */
package com.garvizo.microwave.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.garvizo.microwave.MWLog;
import com.garvizo.microwave.R;

public class MWSplashScreenActivity extends MWBaseActivity {
    
    /**
     * Delay in milliseconds before the switch.
     */
    private static final int CHANGE_ACTIVITY_DELAY = 2000; // 2 seconds
    
    private static final String TAG = "MWSplashScreenActivity";
    
    private Handler m_handler;
    private Runnable m_changeActivityRunnable;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
        setContentView(R.layout.activity_mwsplashscreen);
        
        m_handler = new Handler();
        m_changeActivityRunnable = new Runnable() {
            @Override
            public void run() {
                changeToNextActivity();
            }
        };
        m_handler.postDelayed(m_changeActivityRunnable, CHANGE_ACTIVITY_DELAY);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
           
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        m_handler.removeCallbacksAndMessages(null);
        
        MWLog.i(TAG, "onDestroy()");
    }

    /* Private methods */
    private void changeToNextActivity() {
        Intent intent = new Intent(this, MWMainActivity.class);
        startActivity(intent);
        
        // Finishing removes the splash from the back stack, so Back from the main screen does not
        // return to it.
        this.finish();
    }
}
