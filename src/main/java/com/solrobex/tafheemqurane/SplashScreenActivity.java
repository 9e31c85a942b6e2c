/*
 * Shows a splash layout and, after 2.5 seconds, sends the user to the next screen. Before the
 * timer starts, runUpdatesIfNecessary resets the font preference whenever the installed version
 * code differs from the stored one. When the timer fires, an unset first-run flag opens
 * FirstTimeSetting. Otherwise a saved "sura:aya" bookmark opens QuranActivity at that aya, and
 * with no bookmark the index opens. Pressing back sets a flag that stops the delayed callback from
 * starting any activity.
 */
package com.solrobex.tafheemqurane;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;

public class SplashScreenActivity extends Activity {
    private static int SPLASH_TIME_OUT = 2500;
    boolean isBackPressed = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the inflated layout uses it.
        setTheme(R.style.Theme_Splash);
        setContentView(R.layout.splash);
        runUpdatesIfNecessary();

        /* New Handler to start the next activity
         * and close this Splash-Screen after some seconds.*/
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The posted callback still runs after back has finished the activity; this flag
                // keeps it from launching anything then.
                if(!isBackPressed) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    int firstRun = prefs.getInt("firstRun", 0);
                    // A firstRun of 0, which is also the default when the key is absent, sends the
                    // user to first-time setup.
                    if(firstRun == 0)
                    {
                        Intent idm = new Intent(SplashScreenActivity.this, FirstTimeSetting.class);
                        startActivity(idm);
                        finish();
                    }
                    else
                    {

                        SharedPreferences prefs1 = getSharedPreferences("bookmark", Context.MODE_PRIVATE);
                        String CurrentAyaBookmark = prefs1.getString("current_aya", ""); // will return "" if not found
                        Log.d("Current Aya",CurrentAyaBookmark);
                        // For example, "2:255" splits into ["2","255"], giving sura 2 and aya 255.
                        // The empty default splits into one element and falls through to the
                        // index. Non-numeric parts make parseInt throw NumberFormatException.
                        String[] SplitBookmarks = CurrentAyaBookmark.split(":");
                        if(SplitBookmarks.length>1)
                        {
                            int ayaNum = Integer.parseInt(SplitBookmarks[1]);
                            int suraNum = Integer.parseInt(SplitBookmarks[0]);
                            Intent intent = new Intent();
                            intent.setClass(SplashScreenActivity.this, QuranActivity.class);
                            // Both numbers are sent as String extras, not as ints.
                            intent.putExtra("suraNum", "" + suraNum);
                            intent.putExtra("ayaNum", "" + ayaNum);
                            startActivity(intent);
                            finish();
                        }
                        else
                        {
                            Intent idm = new Intent(SplashScreenActivity.this, QuranIndexActivity.class);
                            startActivity(idm);
                            finish();
                        }

                    }

                }
            }
        }, SPLASH_TIME_OUT);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isBackPressed = true;
            finish();
        }

        // After a back press the event still goes to the superclass once finish has been
        // requested.
        return super.onKeyDown(keyCode, event);
    }
    void runUpdatesIfNecessary() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int lastVersion = prefs.getInt("lastUpdate", 0);
        // If the package lookup fails, currentVersion stays equal to the stored value, so no
        // update runs.
        int currentVersion = lastVersion;
        try {
            currentVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
        // On a fresh install the stored 0 differs from the real version code, so this runs. It
        // stores the current version, so it runs only once per version.
        if (prefs.getInt("lastUpdate", 0) != currentVersion) {
            try {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("pref_font_name", "noorehira.ttf");
                    editor.putInt("lastUpdate", currentVersion);
                    // commit writes synchronously, before the splash timer is even posted.
                    editor.commit();
            } catch (Throwable e) {}
        }
    }
}
