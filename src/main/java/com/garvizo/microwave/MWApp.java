/*
 * Application subclass that starts crash reporting and Parse analytics at launch, then builds one
 * microwave model and one preferences object that other code reaches through the static
 * getInstance accessor. It also holds one shared toast and one MediaPlayer, so each new toast or
 * sound replaces the previous one instead of stacking.
 */
package com.garvizo.microwave;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.parse.Parse;
import com.parse.ParseAnalytics;
import com.parse.ParseUser;

public class MWApp extends Application
{


        private static final String TAG = "FBApp";

        /**
         * Set in onCreate; getInstance returns null if called before the application object has
         * been created.
         */
        private static MWApp            m_instance;

        private MWMicrowave                     m_microwave;
        private MWPrefs         m_prefs;
        private Toast                   m_toast;
        private MediaPlayer             m_mediaPlayer;


        @Override
        public void onCreate()
        {
            super.onCreate();
            // Assigned before initInstance so code reached during initialization can already call
            // getInstance.
            m_instance = this;
            initInstance();
        }

    public static MWApp getInstance() {
        return m_instance;
}
    public MWMicrowave getMicrowave()
        {
            return m_microwave;
        }

        public void showToast(String message)
        {
            showToast(message, Toast.LENGTH_SHORT);
        }

        // Reuses the current toast if one exists
        public void showToast(String message, int length)
        {
            // Created lazily on first use; later calls change text and duration on the same
            // object, so a new message replaces a visible one instead of queuing behind it.
            if(m_toast == null)
                m_toast = Toast.makeText(this, message, length);
            else {
                m_toast.setText(message);
                m_toast.setDuration(length);
            }
            m_toast.show();
        }

        public void cancelToast()
        {
            if(m_toast != null) {
                m_toast.cancel();
                // Cleared so the next showToast builds a fresh toast instead of reusing a
                // cancelled one.
                m_toast = null;
            }
        }

        private void initInstance()
        {
            // Crash reporting starts only when the MWBuildConfig debug flag is false.
            if (!MWBuildConfig.DEBUG) {
                Crashlytics.start(this);
            }

            // Setup Parse.
            Parse.initialize(this,  getString(R.string.mw_parse_app_id), getString(R.string.mw_parse_client_key));
            ParseAnalytics.trackAppOpened(null); // Updates metric for when Parse app was last "Opened"

            // Associate the device with a user
            ParseUser.enableAutomaticUser();

            // Init our Microwave model
            m_microwave = new MWMicrowave();

            // Setup our Prefs interface
            m_prefs = new MWPrefs(this);


            MWLog.v(TAG, "initInstance()");
        }

        public String getVersion()
        {
            String vers = "";
            try {
                PackageInfo  pi = getPackageManager().getPackageInfo(getPackageName(), 0);
                // With versionName "1.3" and versionCode 125 this yields "v1.3.125"; if the lookup
                // throws, the empty string is returned.
                vers = "v" + pi.versionName + "." + pi.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            return vers;
        }

        public MWPrefs getPrefs()
        {
            return m_prefs;
        }

    public void playSound(int resid)
    {
        // Clean up from the last sound (if one) played
        if(m_mediaPlayer != null)
        {
            m_mediaPlayer.stop();
            m_mediaPlayer.release();
        }
        m_mediaPlayer = MediaPlayer.create(this, resid);
        // MediaPlayer.create returns null when the resource can't be prepared; then nothing plays
        // and isSoundPlaying reports false.
        if(m_mediaPlayer != null)
            m_mediaPlayer.start();
    }

    public boolean isSoundPlaying()
    {
        boolean playing = false;
        if(m_mediaPlayer != null)
            playing = m_mediaPlayer.isPlaying();
        return playing;
    }
    }
