/*
 * Robolectric tests of the sura index. A tap opens QuranActivity with a sura and a starting
 * position. The search box turns "sura-aya" references into a position and sends any other text to
 * QuranSearchActivity, and the menu starts the other screens. started() is compared as "<screen>
 * <extra value>".
 */
package com.solrobex.tafheemqurane;

import static com.solrobex.tafheemqurane.TestData.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class QuranIndexActivityTest {
    private static String search(QuranIndexActivity index, String query) {
        // Passing true submits the query, as pressing search on the keyboard would.
        index.searchView.setQuery(query, true);
        return started(index, "ayaNum");
    }

    @Test
    public void listsTheSuras() {
        ListView list = start(QuranIndexActivity.class).findViewById(R.id.indexListView);
        assertEquals(114, list.getAdapter().getCount());
        // The row at position 1 is sura 2, with its number and both of its names.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("2", text(row, R.id.suraNumber));
        assertEquals("البقرة", text(row, R.id.arabicName));
        assertEquals("Al-Baqara", text(row, R.id.kannadaName));
    }

    @Test
    public void tapOpensTheSuraAtCurrentAyaElseResumeElseStart() {
        // Three keys are set: current_aya names sura 2, resume3 holds a position in sura 3, and
        // resume2 holds a position in sura 2 that current_aya overrides.
        bookmarks().edit().putString("current_aya", "2:7").putString("resume3", "4").putString("resume2", "1").commit();
        QuranIndexActivity index = start(QuranIndexActivity.class);
        ListView list = index.findViewById(R.id.indexListView);
        // Sura 2 opens at 7 from current_aya, not at 1 from resume2. Sura 3, with no current aya
        // of its own, opens at its resume value 4, and sura 4, with neither key, opens at 0.
        list.performItemClick(null, 1, 0);
        assertEquals("QuranActivity 7", started(index, "ayaNum"));
        list.performItemClick(null, 2, 0);
        Intent intent = next(index);
        assertEquals("3", intent.getStringExtra("suraNum"));
        assertEquals("4", intent.getStringExtra("ayaNum"));
        list.performItemClick(null, 3, 0);
        assertEquals("QuranActivity 0", started(index, "ayaNum"));
    }

    @Test
    public void continueReadingOpensTheCurrentAya() {
        bookmarks().edit().putString("current_aya", "9:3").commit();
        QuranIndexActivity index = start(QuranIndexActivity.class);
        // Continue reading opens the sura named in current_aya, here sura 9.
        shadowOf(index).clickMenuItem(R.id.ic_current_page);
        assertEquals("QuranActivity 9", started(index, "suraNum"));
    }

    @Test
    public void referenceOpensTheAyaWithSuras1And9OneBack() {
        QuranIndexActivity index = start(QuranIndexActivity.class);
        // 2-214 opens at 214, but 9-5 opens at 4 and 1-7 at 6, because suras 1 and 9 place aya n
        // at list position n - 1.
        assertEquals("QuranActivity 214", search(index, "2-214"));
        assertEquals("QuranActivity 4", search(index, "9-5"));
        assertEquals("QuranActivity 6", search(index, "1-7"));
    }

    @Test
    public void badReferenceFallsThroughToWordSearch() {
        QuranIndexActivity index = start(QuranIndexActivity.class);
        // None of these is accepted as a reference: 287 is past sura 2's 286 ayas, there is no
        // sura 115 or sura 0, "a-b" is not numeric and "1-2-3" has three parts. Each one goes to
        // word search with its text unchanged.
        for (String query : new String[]{"2-287", "115-1", "0-1", "a-b", "1-2-3"}) {
            index.searchView.setQuery(query, true);
            assertEquals("QuranSearchActivity " + query, started(index, "WordQuery"));
        }
    }

    @Test
    public void wordSearchOpensResultsAndBlankTextShowsTheDialog() throws Exception {
        QuranIndexActivity index = start(QuranIndexActivity.class);
        index.searchView.setQuery("mercy", true);
        assertEquals("QuranSearchActivity mercy", started(index, "WordQuery"));
        // SearchView itself submits no blank text, so the blank case goes to the app's listener.
        Field field = SearchView.class.getDeclaredField("mOnQueryChangeListener");
        field.setAccessible(true);
        ((SearchView.OnQueryTextListener) field.get(index.searchView)).onQueryTextSubmit("  ");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please enter search text", shadowOf(dialog).getMessage().toString());
        // While the dialog is up, no screen has been started.
        assertNull(next(index));
    }

    @Test
    public void menuOpensBookmarksHelpAboutAndSettings() {
        QuranIndexActivity index = start(QuranIndexActivity.class);
        // The two arrays are parallel: each item id opens the screen at the same index, and none
        // of them passes an ayaNum extra.
        int[] items = {R.id.ic_bookmark, R.id.ic_help, R.id.ic_about, R.id.ic_settings};
        String[] screens = {"BookmarkActivity", "HelpActivity", "AboutUsActivity", "QuranPreferenceAcitivity"};
        for (int i = 0; i < items.length; i++) {
            shadowOf(index).clickMenuItem(items[i]);
            assertEquals(screens[i] + " null", started(index, "ayaNum"));
        }
    }

    @Test
    public void menuKeyOpensTheSubmenu() {
        QuranIndexActivity index = start(QuranIndexActivity.class);
        // A full press and release of the menu key opens the overflow as a popup list, and idle
        // lets it show.
        index.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        index.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListAdapter items = ((ListView) popup.getContentView()).getAdapter();
        // The popup holds three items, with help first and settings last.
        assertEquals(3, items.getCount());
        assertEquals(R.id.ic_help, ((MenuItem) items.getItem(0)).getItemId());
        assertEquals(R.id.ic_settings, ((MenuItem) items.getItem(2)).getItemId());
    }
}
