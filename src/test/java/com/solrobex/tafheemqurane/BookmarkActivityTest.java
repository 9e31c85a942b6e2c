/*
 * Robolectric tests of the bookmark list. It reads the comma-separated "sura:aya" entries of
 * bookmark_string from the preferences that bookmarks() returns, shows them as rows, opens one on
 * tap and deletes a selection.
 */
package com.solrobex.tafheemqurane;

import static com.solrobex.tafheemqurane.TestData.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookmarkActivityTest {
    private static ListView list(BookmarkActivity bookmarks) {
        return bookmarks.findViewById(R.id.bookmarkListv);
    }

    /**
     * Joins the row's sura label and aya number, giving for example "Surah.2 Al-Baqara / 5".
     */
    private static String row(ListView list, int position) {
        View row = list.getChildAt(position);
        return text(row, R.id.b_sura_name) + " / " + text(row, R.id.b_aya_det);
    }

    @Test
    public void listsBookmarksInOrderAndDropsUnparsableOnes() {
        // "x" and "7" are not in sura:aya form and are dropped. The rest are sorted by number, not
        // by text, so "2:10" comes after "2:5" even though it sorts before it as a string.
        bookmarks().edit().putString("bookmark_string", "2:10,x,1:3,2:5,7").commit();
        ListView list = list(start(BookmarkActivity.class));
        assertEquals(3, list.getChildCount());
        assertEquals("Surah.1 Al-Fatiha / 3", row(list, 0));
        assertEquals("Surah.2 Al-Baqara / 5", row(list, 1));
        assertEquals("Surah.2 Al-Baqara / 10", row(list, 2));

        // An empty string gives no rows and makes the list's empty view visible.
        bookmarks().edit().putString("bookmark_string", "").commit();
        list = list(start(BookmarkActivity.class));
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
    }

    @Test
    public void tapOpensTheBookmarkedAya() {
        bookmarks().edit().putString("bookmark_string", "2:5,1:3").commit();
        BookmarkActivity bookmarks = start(BookmarkActivity.class);
        // After sorting, row 0 is 1:3, yet its ayaNum is 2, while 2:5 opens with 5. For suras 1
        // and 9 the aya is sent one back, matching the list position the reader uses.
        list(bookmarks).performItemClick(null, 0, 0);
        assertEquals("QuranActivity 2", started(bookmarks, "ayaNum"));
        list(bookmarks).performItemClick(null, 1, 0);
        assertEquals("QuranActivity 5", started(bookmarks, "ayaNum"));
    }

    @Test
    public void deleteRemovesTheSelectedFromTheStoredString() {
        bookmarks().edit().putString("bookmark_string", "2:10,1:3,2:5").commit();
        BookmarkActivity bookmarks = start(BookmarkActivity.class);
        ListView list = list(bookmarks);
        // The first touch, passed true, starts the selection with row 0 (1:3); the second touch
        // adds row 2 (2:10).
        touch(list, list.getChildAt(0), true);
        touch(list, list.getChildAt(2), false);
        assertEquals("2 selected", modeTitle(bookmarks));
        clickModeItem(bookmarks, R.id.menu_delete);
        // Deleting writes back only the unselected entry, and the list redraws with a single row.
        assertEquals("2:5", bookmarks().getString("bookmark_string", null));
        assertEquals(1, list.getChildCount());
        assertEquals("Surah.2 Al-Baqara / 5", row(list, 0));
    }
}
