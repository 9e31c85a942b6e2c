package com.solrobex.tafheemqurane;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads the reading settings that QuranPreferenceAcitivity writes (res/xml/quran_settings.xml).
 * List preferences store strings, so the numbers are parsed here; the fallbacks match the XML
 * defaults.
 */
public class QuranSettings {
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** 1 Arabic only, 2 translation only, 3 both. */
    public static int toggleTrans(Context context) {
        return Integer.parseInt(prefs(context).getString("pref_translation_mode", "3"));
    }

    public static float arTextSize(Context context) {
        return Float.parseFloat(prefs(context).getString("pref_arabic_size", "26"));
    }

    public static float knTextSize(Context context) {
        return Float.parseFloat(prefs(context).getString("pref_translation_size", "18"));
    }

    public static float tfTextSize(Context context) {
        return Float.parseFloat(prefs(context).getString("pref_tafseer_size", "18"));
    }

    /** A file name under assets/fonts. */
    public static String getFontName(Context context) {
        return prefs(context).getString("pref_font_name", "noorehira.ttf");
    }
}
