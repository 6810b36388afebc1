package app.common.base.prefs;

import android.content.Context;

import app.common.base.ActivityStack;

/**
 * Keeps whether the backend matched this install (the login's isMatched).
 */
public class PrivacyStore {

    private static final PrivacyStore INSTANCE = new PrivacyStore();

    public static PrivacyStore getInstance() {
        return INSTANCE;
    }

    public void setChecked(boolean checked) {
        ActivityStack.getApplication().getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE)
                .edit().putBoolean("sp_key_privacy_checked", checked).apply();
    }
}
