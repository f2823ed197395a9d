/*
 * Reads and writes the chosen save location as one string in the app's default shared preferences,
 * not in the package-named file that SharedPreHelper uses; null means no location was ever set.
 */
package lanrofen.pro.prodl.helper;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Settings the user chooses, kept in the default shared preferences.
 */
public class SharedPreSettingHelper {
    private static final String SAVED_LOCATION = "saved_location";

    public static String getSavedLocation(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(SAVED_LOCATION, null);
    }

    public static void setSavedLocation(Context context, String location) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(SAVED_LOCATION, location).apply();
    }
}
