/*
 * Robolectric tests that start the app through MWHost, going from the launcher activity to the
 * main one. The first test checks which activity finished, which fragments are attached under
 * their tags and what two log tags record. The second covers MWApp's version string, its single
 * reusable toast and the main activity's one- and two-argument alert helpers.
 */
package com.garvizo.microwave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;
import android.widget.Toast;

import com.garvizo.microwave.activities.MWMainActivity;
import com.garvizo.microwave.fragments.MWMainFragment;
import com.garvizo.microwave.fragments.MWSelectSetFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MWAppTest {

    @Test
    public void startShowsSplashThenMicrowaveWithSetScreenOnTop() {
        MWMainActivity main = MWHost.start();

        // Once it has started the main activity, the splash activity must have called finish.
        assertTrue(MWHost.splash.get().isFinishing());
        assertTrue(main.getFragmentManager().findFragmentByTag("mwmainfragment_tag") instanceof MWMainFragment);
        assertTrue(main.getFragmentManager().findFragmentByTag("mwselectsetfragment_tag") instanceof MWSelectSetFragment);
        assertTrue(main.findViewById(R.id.pinkPanButton).isShown());
        // Only one entry, although two activities have started.
        assertEquals(1, ShadowLog.getLogsForTag("Crashlytics").size());
        // Each activity is expected to open its own session, and the log line carries its class
        // name.
        List<String> sessions = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
            sessions.add(item.msg);
        }
        assertTrue(sessions.contains("onStartSession MWSplashScreenActivity microwave-analytics"));
        assertTrue(sessions.contains("onStartSession MWMainActivity microwave-analytics"));
    }

    @Test
    public void appCallsVersionToastsAndAlerts() {
        MWMainActivity main = MWHost.start();
        MWApp app = MWApp.getInstance();
        assertEquals("v1.3.125", app.getVersion());

        // The second showToast must reuse the first Toast and change only its text, rather than
        // show a new one.
        app.showToast("first");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("first", ShadowToast.getTextOfLatestToast());
        app.showToast("second");
        assertSame(toast, ShadowToast.getLatestToast());
        assertEquals("second", ShadowToast.getTextOfLatestToast());
        // cancelToast must cancel that shared toast.
        app.cancelToast();
        assertTrue(shadowOf(toast).isCancelled());

        main.showAlert("Hello");
        // The dialog appears only after the main looper runs, so the test idles before reading it.
        MWHost.idle(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Hello", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();

        main.showAlert("Title", "Message");
        MWHost.idle(0);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Message", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
    }
}
