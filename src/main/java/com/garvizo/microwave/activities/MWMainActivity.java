/*
 * Entry screen after the splash: it hosts the main fragment, sets up in-app billing and restores
 * purchase state into preferences. onCreate builds the helper and starts setup. On success the
 * inventory query runs asynchronously, and its listener records either the all-content purchase or
 * the beans purchase, depending on a boolean resource. The helper lives in a static field that
 * onDestroy disposes and nulls, and the inventory listener and onActivityResult check it before
 * use. showSelectSetFragment pushes a second fragment on top with a back stack entry.
 */
package com.garvizo.microwave.activities;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.garvizo.microwave.MWApp;
import com.garvizo.microwave.MWLog;
import com.garvizo.microwave.R;
import com.garvizo.microwave.fragments.MWMainFragment;
import com.garvizo.microwave.fragments.MWSelectSetFragment;
import com.garvizo.util.IabHelper;
import com.garvizo.util.IabResult;
import com.garvizo.util.Inventory;
import com.garvizo.util.Purchase;

public class MWMainActivity extends MWBaseActivity {
    
    private static final String TAG = "MWMainActivity";
    
    // Request code for the purchase flow
    public static final int RC_REQUESTCODE = 10001; 
    // In-App Billing
    public static IabHelper inapp_helper = null;
    // In-App Product IDs
    public static final String INAPP_ALLCONTENT = "allcontent";
    public static final String INAPP_BEANS = "beans";
    // True if In-App Billing is available
    public static boolean iap_available = false;
    // Does the user have the premium upgrade? By default, false
    boolean beansisPremium = false;
    
    /**
     * Runs after the inventory query; a failure is only logged and leaves the stored flags
     * untouched.
     */
    IabHelper.QueryInventoryFinishedListener inapp_GotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // Have we been disposed of in the meantime? If so, quit
            if (inapp_helper == null) return;
            
            if (result.isFailure()) {
                MWLog.e(TAG, "Failed to query inventory: " + result);
                
                return;
            } else {
                MWLog.v(TAG, "Query inventory was successful.");
                
                // Resource flag that picks which product decides the stored state. True checks
                // allcontent and writes the all-content flag; false checks beans and writes the
                // premium status.
                boolean globalMicrowaveApp = getResources().getBoolean(R.bool.mw_global);
                
                if(globalMicrowaveApp) {
                    Purchase allContent = inventory.getPurchase(INAPP_ALLCONTENT);
                    // A missing purchase stores false, so a product absent from the inventory
                    // clears any value stored earlier.
                    boolean allContentPurchased = allContent != null && verifyDeveloperPayload(allContent);
                    MWApp.getInstance().getPrefs().setInAppPurchaseAllContent(allContentPurchased);
                    
                    MWLog.v(TAG, "set all content purchased " + allContentPurchased);
                } else {
                    Purchase premiumPurchase = inventory.getPurchase(INAPP_BEANS);
                    beansisPremium = (premiumPurchase != null && MWMainActivity.verifyDeveloperPayload(premiumPurchase));
                    MWApp.getInstance().getPrefs().setInAppStatus(beansisPremium);
                    
                    MWLog.v(TAG, "set all content purchased " + beansisPremium);
                }
                
                MWLog.v(TAG, "Initial inventory query finished; enabling main UI.");
            }
        }
    };
    
    /* verifyDeveloperPayload() - Accepts every purchase; the payload is not checked.*/
    public static boolean verifyDeveloperPayload(Purchase p) {
        return true;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_main);
        
        // Set up billing; once it is available, restore the purchases from the inventory
        inapp_helper = new IabHelper(this);
        inapp_helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                // Static and shared, so other code can see whether billing came up; the inventory
                // is queried only when setup succeeded.
                iap_available = result.isSuccess();
                if (iap_available) {
                    inapp_helper.queryInventoryAsync(inapp_GotInventoryListener);
                }
            }
        });
        
        // On recreation the fragment manager restores the existing fragment, so adding it only on
        // a fresh start avoids a duplicate.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                                .add(R.id.container, new MWMainFragment(), "mwmainfragment_tag")
                                .commit();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MWLog.v(TAG, "MWMainActivity onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Pass on the activity result to the helper for handling
        if(inapp_helper == null) return;
        
        // The helper returns true when the result belongs to its purchase flow; anything else goes
        // to the default handling.
        if (!inapp_helper.handleActivityResult(requestCode, resultCode, data)) {
            // Not handled by the In App helper, so let the parent handle it
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            MWLog.v(TAG, " MWMainActivity onActivityResult handled by IABUtil.");
        }
    }
    
    @Override 
    public void onDestroy() 
    {
        super.onDestroy();
        
        MWLog.v(TAG, "Destroying in app helper");
        
        // Destroy the In App utils helper
        if (inapp_helper != null) {
            // Disposing and nulling the static helper makes the inventory listener and
            // onActivityResult return early if they run afterwards.
            inapp_helper.dispose();
            inapp_helper = null;
        }
        
    }
    
    public void showSelectSetFragment() {
        Fragment selectSetFragment = new MWSelectSetFragment();

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(R.id.container, selectSetFragment, "mwselectsetfragment_tag");
        // The back stack entry lets Back remove the select set fragment and show the main fragment
        // underneath again.
        ft.addToBackStack(null);
        ft.commit();
    }
}
