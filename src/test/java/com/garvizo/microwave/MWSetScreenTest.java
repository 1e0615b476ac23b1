package com.garvizo.microwave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garvizo.microwave.activities.MWMainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

/** The set screen: bowl sets, the email sign-up through Parse, the maker's link. */
@RunWith(RobolectricTestRunner.class)
public class MWSetScreenTest {

    private MWMainActivity m_main;

    /**
     * True whenever the fragment manager still finds a fragment under that tag; whether it is
     * visible is not checked.
     */
    private boolean setScreenShowing() {
        return m_main.getFragmentManager().findFragmentByTag("mwselectsetfragment_tag") != null;
    }

    /**
     * Idling after the click lets posted work, such as fragment transactions and dialogs, run
     * before the caller asserts.
     */
    private void click(int id) {
        m_main.findViewById(id).performClick();
        MWHost.idle(0);
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null; the dialog's
     * field is found by type because no id is used for it here.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types into the email dialog and presses one of its buttons. */
    private void answerEmailDialog(String email, int button) {
        // Relies on the email dialog being the most recent dialog shown; any other kind of dialog
        // makes the cast fail.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText(email);
        dialog.getButton(button).performClick();
        MWHost.idle(0);
    }

    /** Runs the main looper until Parse's save callback has logged its outcome, or 20 s have passed. */
    private void awaitParseSave() throws InterruptedException {
        // At most 400 rounds of 50 ms, which is the 20 s limit; the loop ends once the tag has two
        // entries, the second being read as the save outcome. On timeout it returns quietly and
        // the later assertions fail.
        for (int i = 0; i < 400 && ShadowLog.getLogsForTag("MWSelectSetFragment").size() < 2; i++) {
            Thread.sleep(50);
            MWHost.idle(0);
        }
    }

    @Test
    public void chosenSetIsSavedAndAppliedAtTheNextStart() {
        m_main = MWHost.start();
        assertTrue(setScreenShowing());
        click(R.id.greyPanButton);
        assertEquals("grey", MWApp.getInstance().getPrefs().getDefaultSetType());
        assertTrue(MWApp.getInstance().getMicrowave().getCookingMovieName().startsWith("grey_"));
        // Cancelling stores an empty email, so the second half of this test sees no dialog.
        answerEmailDialog("", DialogInterface.BUTTON_NEGATIVE);
        assertFalse(setScreenShowing());

        // Changing the bowl colour before restarting shows that the saved "grey" default, not the
        // current colour, decides the movie.
        MWApp.getInstance().getMicrowave().setSelectBowlColour(MWMicrowave.PINK);
        m_main = MWHost.start();
        assertFalse(setScreenShowing());
        assertTrue(MWApp.getInstance().getMicrowave().getCookingMovieName().startsWith("grey_"));
        click(R.id.plumButton);
        assertTrue(setScreenShowing());
        click(R.id.bluePanButton);
        assertEquals("blue", MWApp.getInstance().getPrefs().getDefaultSetType());
        // No dialog is answered here: the email was settled earlier, so choosing a set closes the
        // screen at once.
        assertFalse(setScreenShowing());
    }

    @Test
    public void goodEmailIsSavedOnTheParseUserAndStored() throws Exception {
        m_main = MWHost.start();
        click(R.id.pinkPanButton);
        answerEmailDialog("cook@example.com", DialogInterface.BUTTON_POSITIVE);
        assertFalse(setScreenShowing());
        awaitParseSave();
        assertEquals("cook@example.com", MWApp.getInstance().getPrefs().getUserEmail());
        Map<String, JSONObject> users = TestMWApp.parseServer.users();
        assertEquals(1, users.size());
        JSONObject user = users.values().iterator().next();
        assertEquals("cook@example.com", user.getString("email"));
        // The user was created anonymously and the email was added to that record.
        assertTrue(user.getJSONObject("authData").has("anonymous"));
        assertTrue(TestMWApp.parseServer.events().contains("AppOpened"));
    }

    @Test
    public void refusedEmailLeavesPrefsEmptyAndCancelStoresBlank() throws Exception {
        m_main = MWHost.start();
        click(R.id.pinkPanButton);
        answerEmailDialog("not an address", DialogInterface.BUTTON_POSITIVE);
        awaitParseSave();
        // Entry 1 is the outcome logged after the server's 400 reply, whose error text is checked
        // here.
        assertTrue(ShadowLog.getLogsForTag("MWSelectSetFragment").get(1).msg.contains("invalid email address"));
        assertNull(MWApp.getInstance().getPrefs().getUserEmail());
        assertTrue(TestMWApp.parseServer.users().isEmpty());

        // Asked again next time; cancelling stores "" so it is not asked again
        click(R.id.plumButton);
        click(R.id.pinkPanButton);
        answerEmailDialog("cook@example.com", DialogInterface.BUTTON_NEGATIVE);
        // The address typed is discarded on cancel; the empty string marks the question as
        // answered.
        assertEquals("", MWApp.getInstance().getPrefs().getUserEmail());
        click(R.id.plumButton);
        click(R.id.pinkPanButton);
        // With "" stored, the set screen closes straight after the choice and no second dialog
        // appears.
        assertFalse(setScreenShowing());
        assertTrue(TestMWApp.parseServer.users().isEmpty());
    }

    @Test
    public void linkOpensTheMakersPage() {
        m_main = MWHost.start();
        click(R.id.linkTextView);
        Intent intent = shadowOf(m_main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.toymaker.example", intent.getDataString());
    }
}
