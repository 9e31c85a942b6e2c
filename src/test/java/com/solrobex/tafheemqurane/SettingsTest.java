/*
 * Drives the preference screens under Robolectric by tapping list rows and dialog entries. It then
 * checks the values the app's own readers return, and which screen the first-run setup opens next.
 * Both tests rely on TestData helpers to start activities, idle the main looper and read the
 * started intent.
 */
package com.solrobex.tafheemqurane;

import static com.solrobex.tafheemqurane.TestData.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /** Taps setting row {@code row}, then entry {@code entry} of its list. */
    private static void choose(ListView list, int row, int entry) {
        list.performItemClick(null, row, 0);
        // Lets the row's dialog appear so that getLatestAlertDialog finds it; the second idle lets
        // the chosen entry be handled before the next row is tapped.
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        idle();
    }

    @Test
    public void settingsScreenWritesWhatTheAppReads() {
        ListView list = start(QuranPreferenceAcitivity.class).getListView();
        choose(list, 0, 0);
        choose(list, 1, 1);
        choose(list, 2, 4);
        choose(list, 3, 0);
        choose(list, 4, 5);
        Context context = context();
        // These are the values the five picks above are expected to produce, so reordering the
        // rows or the entries of a list changes them.
        assertEquals(1, QuranSettings.toggleTrans(context));
        assertEquals("arabic_font.ttf", QuranSettings.getFontName(context));
        assertEquals(30f, QuranSettings.arTextSize(context), 0);
        assertEquals(14f, QuranSettings.knTextSize(context), 0);
        assertEquals(36f, QuranSettings.tfTextSize(context), 0);
    }

    @Test
    public void firstRunSetupContinuesToTheIndexOnce() {
        FirstTimeSetting setup = start(FirstTimeSetting.class);
        assertNotNull(setup.findPreference("pref_font_name"));
        ListView list = setup.getListView();
        // The last row sits at position count minus one, for example 5 in a six-row list, and is
        // the row expected to save firstRun and open the index.
        list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
        assertEquals(1, settings().getInt("firstRun", 0));
        assertEquals("QuranIndexActivity null", started(setup, "ayaNum"));
        assertTrue(setup.isFinishing());
    }
}
