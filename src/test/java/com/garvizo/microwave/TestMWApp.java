package com.garvizo.microwave;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.parse.ParseTestReset;

import org.robolectric.shadows.ShadowChoreographer;

/** Robolectric's part as the host: what a device gives the app before it is created. */
public class TestMWApp extends MWApp {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        ParseTestReset.destroy();
        // Frames run only as the test moves the clock on: the app's flashes never end by themselves.
        ShadowChoreographer.setPaused(true);
        super.onCreate();
    }
}
