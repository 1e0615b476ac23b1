/*
 * Wraps the app's private shared preferences file with typed getters and setters for the default
 * set type, the user email and two in-app purchase flags. Each setter writes through the one
 * editor created in the constructor and commits at once, so the value is stored when the setter
 * returns; getters read from the same preferences.
 */
package com.garvizo.microwave;

import android.content.Context;
import android.content.SharedPreferences;

public class MWPrefs {
    
    private static final String PREFS = "microwaveapp";
    
    private SharedPreferences m_prefsRead;
    /**
     * One editor reused for every write; because each put is followed by commit, no change is left
     * pending between calls.
     */
    private SharedPreferences.Editor m_prefsWrite;
    
    // Preferences
    private static final String PREFS_DEFAULT_SET_TYPE = "prefs_default_set_type";
    private static final String PREFS_USER_EMAIL = "prefs_user_email";
    private static final String PREFS_IN_APP_PURCHASE_ALL_CONTENT = "prefs_in_app_purchase_all_content";
    private static final String PREFS_IN_APP_PURCHASE_STATUS = "prefs_in_app_purchase_status";    
        
    public MWPrefs(Context context) {
        m_prefsRead = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        m_prefsWrite = m_prefsRead.edit();
    }
    
    public String getDefaultSetType() {
        // Null until a set type has been stored.
        String setType = m_prefsRead.getString(PREFS_DEFAULT_SET_TYPE, null);
        return setType;
    }
    
    public void setDefaultSetType(String setType) {
        m_prefsWrite.putString(PREFS_DEFAULT_SET_TYPE, setType);
        m_prefsWrite.commit();
    }
    
    public String getUserEmail() {
        String email = m_prefsRead.getString(PREFS_USER_EMAIL, null);
        return email;
    }
    
    public void setUserEmail(String email) {
        m_prefsWrite.putString(PREFS_USER_EMAIL, email);
        m_prefsWrite.commit();
    }
    
    public void setInAppStatus(boolean isPremium) {
        m_prefsWrite.putBoolean(PREFS_IN_APP_PURCHASE_STATUS, isPremium);
        m_prefsWrite.commit();
    }
    
    public boolean getInAppStatus() {
        // False when no purchase state has been stored yet.
        boolean isPremium = m_prefsRead.getBoolean(PREFS_IN_APP_PURCHASE_STATUS, false);
        return isPremium;
    }
    
    public void setInAppPurchaseAllContent(boolean allContent) {
        m_prefsWrite.putBoolean(PREFS_IN_APP_PURCHASE_ALL_CONTENT, allContent);
        m_prefsWrite.commit();
    }
    
    public boolean getInAppPurchaseAllContent() {
        boolean allContent = m_prefsRead.getBoolean(PREFS_IN_APP_PURCHASE_ALL_CONTENT, false);
        return allContent;
    }
}
