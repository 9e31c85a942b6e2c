/*
 * Robolectric tests of word search. QuranSearchActivity receives the text in WordQuery and lists
 * the matching ayas from the test database under a heading for each sura. It opens a tapped aya in
 * the reader and copies or bookmarks a selection.
 */
package com.solrobex.tafheemqurane;

import static com.solrobex.tafheemqurane.TestData.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuranSearchActivityTest {
    @Before
    public void setUp() {
        writeDatabase();
    }

    private static ListView results(String query) {
        return start(QuranSearchActivity.class, "WordQuery", query).findViewById(R.id.slist);
    }

    @Test
    public void matchesAreGroupedUnderSurasWithTheQueryHighlighted() {
        settings().edit().putString("pref_translation_size", "22").commit();
        ListView list = results("mercy");
        // "mercy" matches one aya in each of suras 1 and 2, giving four rows: heading, match,
        // heading, match.
        assertEquals(4, list.getCount());
        assertEquals("1. Al-Fatiha", text(list.getAdapter().getView(0, null, list), R.id.qsSuraName));
        assertEquals("2. Al-Baqara", text(list.getAdapter().getView(2, null, list), R.id.qsSuraName));
        // Headings are disabled, so they cannot be tapped.
        assertFalse(list.getAdapter().isEnabled(0));

        View row = list.getAdapter().getView(1, null, list);
        assertEquals("1", text(row, R.id.qsAyathNumber));
        TextView translation = row.findViewById(R.id.qsTranslation);
        Spanned text = (Spanned) translation.getText();
        assertEquals("Praise be to Allah, Lord of Mercy 1", text.toString());
        ForegroundColorSpan[] marks = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, marks.length);
        // Matching ignores case: the query "mercy" marks "Mercy" in the text, with one span for
        // its one occurrence.
        assertEquals("Mercy", text.subSequence(text.getSpanStart(marks[0]), text.getSpanEnd(marks[0])).toString());
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22,
                RuntimeEnvironment.getApplication().getResources().getDisplayMetrics()), translation.getTextSize(), 0.01);
        assertEquals("2", text(list.getAdapter().getView(3, null, list), R.id.qsAyathNumber));
    }

    @Test
    public void noMatchSaysSo() {
        ListView list = results("zebra");
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
        // The empty view's text starts with a space and ends with the query.
        assertEquals(" Not Match Found for zebra", ((TextView) list.getEmptyView()).getText().toString());
    }

    @Test
    public void tapOpensTheAya() {
        QuranSearchActivity search = start(QuranSearchActivity.class, "WordQuery", "mercy");
        ListView list = search.findViewById(R.id.slist);
        list.performItemClick(null, 1, 0);
        // Sura 1 aya 1 opens at position 0, and sura 2 aya 2 opens at position 2.
        assertEquals("QuranActivity 0", started(search, "ayaNum"));
        list.performItemClick(null, 3, 0);
        assertEquals("QuranActivity 2", started(search, "ayaNum"));
        shadowOf(search).clickMenuItem(R.id.ic_settings);
        assertEquals("QuranPreferenceAcitivity null", started(search, "ayaNum"));
    }

    @Test
    public void selectedMatchesAreCopiedAndBookmarked() {
        bookmarks().edit().putString("bookmark_string", "1:1").commit();
        QuranSearchActivity search = start(QuranSearchActivity.class, "WordQuery", "mercy");
        ListView list = search.findViewById(R.id.slist);
        touch(list, list.getChildAt(1), true);
        touch(list, list.getChildAt(3), false);
        assertEquals("2 selected", modeTitle(search));
        clickModeItem(search, R.id.ic_copy_t);
        // Here each match is written as "n. translation" under a "Surah n: name" head with a
        // single space. Unlike the reader's copy, the note digits stay in the text.
        assertEquals("Surah 1: Al-Fatiha\n\n1. Praise be to Allah, Lord of Mercy 1\n\n"
                + "Surah 2: Al-Baqara\n\n2. <b>This</b> is the Book 2 of mercy\n\n(via) Tafheem ul Quran in English", clipboard());

        // Each match is bookmarked on its own, 2:2 first. 1:1 was already stored and stays once,
        // which gives "1:1,2:2".
        for (int position : new int[]{3, 1}) {
            touch(list, list.getChildAt(position), true);
            clickModeItem(search, R.id.ic_bookmark);
        }
        assertEquals("1:1,2:2", bookmarks().getString("bookmark_string", null));
    }
}
