package com.garvizo.microwave;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.parse.ParseTestReset;

import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;

import parsestub.ParseServer;

/** Robolectric's part as the host: what a device and its network give the app before it is created. */
public class TestMWApp extends MWApp {

    /** The stand-in Parse server that the manifest's com.parse.SERVER_URL names. */
    public static ParseServer parseServer;

    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        ParseTestReset.destroy();
        // Frames run only as the test moves the clock on: the app's flashes never end by themselves.
        ShadowChoreographer.setPaused(true);
        try {
            parseServer = ParseServer.start(getString(R.string.mw_parse_app_id), getString(R.string.mw_parse_client_key), 1337);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
