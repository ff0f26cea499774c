package com.quiz.lk.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the settings, all kept in one SharedPreferences file.
 */
public class NetworkHelper {
    public static final String SOUND = "sound";
    public static final String VIBRATION = "vibration";
    public static final String E_MODE = "e_mode";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /** Off until switched on. */
    public static boolean getBoolean(String key, Context context) {
        return preferences(context).getBoolean(key, false);
    }

    public static void setBoolean(String key, boolean value, Context context) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    /** On until switched off. */
    public static boolean isSoundEnabled(Context context) {
        return preferences(context).getBoolean(SOUND, true);
    }

    /** On until switched off. */
    public static boolean isVibrationEnabled(Context context) {
        return preferences(context).getBoolean(VIBRATION, true);
    }
}
