/*
 * Reads school settings as ints from the app's shared preferences file and treats only the value 1
 * as on; a missing key reads 0, which is off. getBoolean makes the same check under another name.
 */
package com.calveren.db;

import android.content.Context;

import com.calveren.utils.PrefUtils;

/** The school's settings (e.g. IsEasyFee), stored with the session at login: 1 is on. */
public class SettingsDb {

    public boolean isSettingEnabled(Context context, String key) {
        return context.getSharedPreferences(PrefUtils.PREFS_NAME, Context.MODE_PRIVATE).getInt(key, 0) == 1;
    }

    public boolean getBoolean(Context context, String key) {
        return isSettingEnabled(context, key);
    }
}
