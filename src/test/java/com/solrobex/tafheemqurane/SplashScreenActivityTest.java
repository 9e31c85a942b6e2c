/*
 * Launches the splash activity over different preference and bookmark data. It checks which screen
 * the splash opens, what it writes to settings, and that Back cancels the jump. The launch helper
 * advances the main looper clock so the timed jump can be seen at a known moment.
 */
package com.solrobex.tafheemqurane;

import static com.solrobex.tafheemqurane.TestData.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    /** Starts the launcher activity and waits out the splash; returns where it went. */
    private String launch() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // No screen may be started by 2400 ms, but one must be by 2500 ms, so moving the splash
        // delay outside that window fails these checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertNull(next(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        String screen = started(splash, "ayaNum");
        System.out.println("Splash opened " + screen);
        return screen;
    }

    @Test
    public void launchOpensFirstRunSetupAndStoresTheVersion() {
        assertEquals("FirstTimeSetting null", launch());
        assertEquals(10, settings().getInt("lastUpdate", 0));
        assertEquals("noorehira.ttf", settings().getString("pref_font_name", null));
    }

    @Test
    public void afterSetupOpensLastPlaceReadElseIndex() {
        // firstRun set to 1 skips setup. With no bookmark the index opens, and with current_aya
        // "2:5" the aya part, 5, arrives as the ayaNum extra.
        settings().edit().putInt("firstRun", 1).commit();
        assertEquals("QuranIndexActivity null", launch());
        bookmarks().edit().putString("current_aya", "2:5").commit();
        assertEquals("QuranActivity 5", launch());
    }

    @Test
    public void backDuringSplashOpensNothing() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        assertNull(next(splash));
    }

    @Test
    public void fontIsResetOnlyWhenTheVersionChanges() {
        // lastUpdate 10 equals what a launch stores, so the chosen font survives. A value of 9
        // differs, so the next launch resets the font and writes 10.
        settings().edit().putInt("lastUpdate", 10).putString("pref_font_name", "arabic_font.ttf").commit();
        launch();
        assertEquals("arabic_font.ttf", settings().getString("pref_font_name", null));
        settings().edit().putInt("lastUpdate", 9).commit();
        launch();
        assertEquals("noorehira.ttf", settings().getString("pref_font_name", null));
        assertEquals(10, settings().getInt("lastUpdate", 0));
    }
}
