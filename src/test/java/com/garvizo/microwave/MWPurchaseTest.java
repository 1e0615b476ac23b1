/*
 * Robolectric tests of the in-app purchase path. IabHelper.setBillingForTest sets whether billing
 * is available and whether the store reports the content as paid. MWHost.startReturningUser then
 * starts the app, and the tests check the stored purchase flag, the food buttons' backgrounds and
 * what a tap on a locked food does.
 */
package com.garvizo.microwave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.garvizo.microwave.activities.MWMainActivity;
import com.garvizo.util.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MWPurchaseTest {

    private MWMainActivity m_main;

    private Button button(int id) {
        return (Button) m_main.findViewById(id);
    }

    /**
     * Gives the resource id the button's background was inflated from, read through its
     * Robolectric shadow, so it can be compared with R.drawable ids.
     */
    private int background(int id) {
        return shadowOf(button(id).getBackground()).getCreatedFromResId();
    }

    @After
    public void storeAnswersUnpaid() {
        // The setting is static, so it is put back to available and unpaid, the answer the first
        // test relies on without setting it.
        IabHelper.setBillingForTest(true, false);
    }

    @Test
    public void unpaidFoodsShowLockedAndTappingOneBuysNothing() {
        // A stale record of the purchase: the inventory restore at start replaces it
        RuntimeEnvironment.getApplication().getSharedPreferences("microwaveapp", Context.MODE_PRIVATE).edit()
                .putBoolean("prefs_in_app_purchase_all_content", true).commit();
        m_main = MWHost.startReturningUser();
        MWPrefs prefs = MWApp.getInstance().getPrefs();
        assertTrue(MWMainActivity.iap_available);
        assertFalse(prefs.getInAppPurchaseAllContent());
        assertEquals(R.drawable.button_cupcake_locked, background(R.id.muffinButton));
        assertEquals(R.drawable.button_popcorn_locked, background(R.id.popcornButton));
        assertEquals(R.drawable.button_soup_locked, background(R.id.beansButton));

        // A tap on a locked food must neither select it nor enable the dial, and with an unpaid
        // answer the flag stays false.
        button(R.id.muffinButton).performClick();
        MWHost.idle(0);
        assertFalse(button(R.id.muffinButton).isSelected());
        assertFalse(m_main.findViewById(R.id.dialImageView).isEnabled());
        assertFalse(prefs.getInAppPurchaseAllContent());
    }

    @Test
    public void paidPurchaseIsConsumedStoredAndUnlocksTheFoods() {
        // Available and paid: the first tap on a locked food completes the purchase.
        IabHelper.setBillingForTest(true, true);
        m_main = MWHost.startReturningUser();
        // This tap goes to the purchase and the unlocking; selection is only checked after the
        // next tap.
        button(R.id.popcornButton).performClick();
        MWHost.idle(0);
        assertTrue(MWApp.getInstance().getPrefs().getInAppPurchaseAllContent());
        assertEquals(R.drawable.button_cupcake_selector, background(R.id.muffinButton));
        assertEquals(R.drawable.button_popcorn_selector, background(R.id.popcornButton));
        assertEquals(R.drawable.button_soup_selector, background(R.id.beansButton));
        assertTrue(m_main.findViewById(R.id.popcornButtonFlashImageView).isShown());

        button(R.id.popcornButton).performClick();
        assertTrue(button(R.id.popcornButton).isSelected());
        assertTrue(m_main.findViewById(R.id.dialImageView).isEnabled());
    }

    @Test
    public void billingUnavailableShowsTheAlert() {
        // With billing unavailable, iap_available is expected to be false, and a tap on a locked
        // food shows the unavailable alert instead.
        IabHelper.setBillingForTest(false, false);
        m_main = MWHost.startReturningUser();
        assertFalse(MWMainActivity.iap_available);
        button(R.id.beansButton).performClick();
        MWHost.idle(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(m_main.getString(R.string.mw_iap_title), shadowOf(dialog).getTitle().toString());
        assertEquals(m_main.getString(R.string.mw_iap_unavailable_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
