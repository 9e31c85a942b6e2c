package com.solrobex.tafheemqurane;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The reading settings: translation mode, Arabic font and the three text sizes, stored in the
 * default SharedPreferences that QuranSettings reads.
 */
public class QuranPreferenceAcitivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.quran_settings);
    }
}
