package com.solrobex.tafheemqurane;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;

/**
 * Shown by SplashScreenActivity while "firstRun" is 0: the reading settings, then an entry that
 * stores firstRun = 1 and goes on to the sura index.
 */
public class FirstTimeSetting extends QuranPreferenceAcitivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Preference next = new Preference(this);
        next.setTitle(R.string.first_run_continue);
        next.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                PreferenceManager.getDefaultSharedPreferences(FirstTimeSetting.this).edit()
                        .putInt("firstRun", 1).commit();
                startActivity(new Intent(FirstTimeSetting.this, QuranIndexActivity.class));
                finish();
                return true;
            }
        });
        getPreferenceScreen().addPreference(next);
    }
}
