package com.garvizo.microwave;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garvizo.microwave.activities.MWMainActivity;
import com.garvizo.microwave.activities.MWSplashScreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Starts the app as a device does: the launcher activity, then whatever it starts. */
public class MWHost {

    public static ActivityController<MWSplashScreenActivity> splash;
    public static ActivityController<MWMainActivity> main;

    public static MWMainActivity start() {
        splash = Robolectric.buildActivity(MWSplashScreenActivity.class).setup();
        idle(2000);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MWMainActivity.class.getName(), next.getComponent().getClassName());
        main = Robolectric.buildActivity(MWMainActivity.class, next).setup();
        idle(0);
        return main.get();
    }

    /** Starts the app for a user who chose the pink set and declined to give an email on an earlier start. */
    public static MWMainActivity startReturningUser() {
        RuntimeEnvironment.getApplication().getSharedPreferences("microwaveapp", Context.MODE_PRIVATE).edit()
                .putString("prefs_default_set_type", "pink").putString("prefs_user_email", "").commit();
        return start();
    }

    /** Runs the main looper for the given time in 10 ms steps, so that frames (layout, animations) run too. */
    public static void idle(long millis) {
        for (long t = 0; t < millis + 20; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
