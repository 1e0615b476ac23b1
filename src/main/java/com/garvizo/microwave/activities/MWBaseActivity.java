/*
 * Base activity for the app's screens. It logs each lifecycle callback under the subclass's name,
 * opens an analytics session in onStart and closes it in onStop, and offers helpers that show a
 * one-button alert. Subclasses that override these callbacks must call super so the logging and
 * the session pairing still happen.
 */
package com.garvizo.microwave.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.garvizo.microwave.MWLog;
import com.garvizo.microwave.R;
import com.garvizo.microwave.fragments.MWAlertDialogFragment;

public class MWBaseActivity extends Activity {

    /**
     * Instance field built with getClass, so logs from a subclass carry that subclass's simple
     * name rather than this class's.
     */
    private final String TAG = getClass().getSimpleName();
    
    
    /**
     * ACTIVITY LIFE CYCLE :
     * 
     * #onCreate() -> #onStart() -> #onResume()
     * 
     * #onPause() -> #onStop() -> #onDestroy()
     * 
     * #onResume() -> #onPause() -> #onStop() -> #onRestart()
     * 
     * #onStart() -> #onStop()
     * 
     * #onNewIntent() -> #onResume()
     * 
     * #onPause() -> #onResume()
     * 
     * #onStop() -> #onStart()
     */
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        MWLog.v(TAG, "onCreate()");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        
        MWLog.v(TAG, "onRestart()");
    }

    @Override
    protected void onStart() {
        super.onStart();
        
        // A session opens on each start and ends in onStop, so each visible period of the activity
        // forms one session; the API key comes from string resources.
        FlurryAgent.onStartSession(this, getString(R.string.mw_flurry_api_key)); 
                
        MWLog.v(TAG, "onStart()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        MWLog.v(TAG, "onResume()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        MWLog.v(TAG, "onPause()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        
        FlurryAgent.onEndSession(this);
        
        MWLog.v(TAG, "onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        MWLog.v(TAG, "onDestroy()");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        MWLog.v(TAG, "onNewIntent()");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        
        MWLog.v(TAG, "onBackPressed()");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        MWLog.v(TAG, "onConfigurationChanged()");
    }
    
    /**
     * Shows an alert with the message and a single OK button, with no title and no second button.
     * The dialog goes to the fragment manager under the tag alertDialog.
     */
    public void showAlert(String message) {
        MWAlertDialogFragment singleButton = 
                MWAlertDialogFragment.newInstance(null, message, null, this.getString(android.R.string.ok), null);
        
        singleButton.show(getFragmentManager(), "alertDialog");
    }
    
    /**
     * Same as the single-argument form, but with a title.
     */
    public void showAlert(String title, String message) {
        MWAlertDialogFragment singleButton = 
                MWAlertDialogFragment.newInstance(title, message, null, this.getString(android.R.string.ok), null);
        
        singleButton.show(getFragmentManager(), "alertDialog");        
    }
}
