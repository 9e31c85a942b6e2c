/*
 * Robolectric tests of the sura reader. Each test writes the test database first, starts
 * QuranActivity with the string extras suraNum and ayaNum, and reads rows through the
 * LinearLayoutManager. In sura 2, position 0 is a header row and aya n sits at position n, while
 * in sura 1 aya 1 is at position 0. ayaNum names such a position.
 */
package com.solrobex.tafheemqurane;

import static com.solrobex.tafheemqurane.TestData.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QuranActivityTest {
    @Before
    public void setUp() {
        writeDatabase();
    }

    private static RecyclerView list(QuranActivity reader) {
        return reader.findViewById(R.id.list);
    }

    private static LinearLayoutManager layout(QuranActivity reader) {
        return (LinearLayoutManager) list(reader).getLayoutManager();
    }

    private static View row(QuranActivity reader, int position) {
        // findViewByPosition returns null for rows that are not laid out, so only positions that
        // fit on the test screen can be read this way.
        return layout(reader).findViewByPosition(position);
    }

    /**
     * TextView.setTextSize(float) takes sp, so expected pixel sizes are converted with the same
     * display metrics the views use.
     */
    private static float sp(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }

    @Test
    public void readsTheSuraUnderItsHeaderWithRukuAndJuzMarks() {
        QuranActivity reader = start(QuranActivity.class, "suraNum", "2", "ayaNum", "0");
        assertEquals("2.", text(reader, R.id.hSuraNum));
        assertEquals("(286)", text(reader, R.id.hNumberofAya));
        assertEquals("البقرة", text(reader, R.id.suraNameK));
        // Tapping the name toggles between the Arabic and the Latin name. It starts from Arabic
        // when the mode shows both texts.
        reader.findViewById(R.id.suraNameK).performClick();
        assertEquals("Al-Baqara", text(reader, R.id.suraNameK));
        reader.findViewById(R.id.suraNameK).performClick();
        assertEquals("البقرة", text(reader, R.id.suraNameK));

        assertEquals(31, list(reader).getAdapter().getItemCount());
        // The header row at position 0 has no aya number view, so findViewById returns null there.
        assertNull(row(reader, 0).findViewById(R.id.qAyathNumber));
        View aya = row(reader, 1);
        assertEquals("1", text(aya, R.id.qAyathNumber));
        assertEquals("naksh 2:1", text(aya, R.id.qArabic));
        assertEquals("Alif Lam Mim 1", text(aya, R.id.qTranslation));
        // The ayas named here, 1-7, match the first ruku entry of the drawer, "1-7[1]", in the
        // test below.
        assertEquals("Rukū 1/40 Āyah 1-7", text(aya, R.id.qMetaInfo));
        assertEquals(View.GONE, aya.findViewById(R.id.juzTxt).getVisibility());

        reader = start(QuranActivity.class, "suraNum", "1", "ayaNum", "0");
        assertEquals(3, list(reader).getAdapter().getItemCount());
        aya = row(reader, 0);
        assertEquals("1", text(aya, R.id.qAyathNumber));
        // Sura 1 opens with aya 1 at position 0 and shows its juz label there, while aya 1 of sura
        // 2 hides it.
        assertEquals("1", text(aya, R.id.juzTxt));
        assertEquals(View.VISIBLE, aya.findViewById(R.id.juzTxt).getVisibility());
    }

    @Test
    public void nextAndPreviousWrapAndIndexCloses() {
        // Next from sura 114 wraps to sura 1 at position "0", and Previous from sura 1 wraps to
        // 114.
        QuranActivity reader = start(QuranActivity.class, "suraNum", "114", "ayaNum", "0");
        reader.findViewById(R.id.buttonNext).performClick();
        Intent intent = next(reader);
        assertEquals("1", intent.getStringExtra("suraNum"));
        assertEquals("0", intent.getStringExtra("ayaNum"));
        reader = start(QuranActivity.class, "suraNum", "1", "ayaNum", "0");
        reader.findViewById(R.id.buttonPrev).performClick();
        assertEquals("QuranActivity 114", started(reader, "suraNum"));
        reader.findViewById(R.id.buttonIndex).performClick();
        // The index button starts the index without a suraNum extra and finishes the reader, so
        // going back does not return to it.
        assertEquals("QuranIndexActivity null", started(reader, "suraNum"));
        assertTrue(reader.isFinishing());
    }

    @Test
    public void opensAtThePositionAndPauseSavesWhereReadingStopped() {
        // The controller keeps the lifecycle in the test's hands, so the pause that saves the
        // position can be driven from here.
        ActivityController<QuranActivity> controller = controller(QuranActivity.class, "suraNum", "2", "ayaNum", "5");
        QuranActivity reader = controller.get();
        assertEquals(5, layout(reader).findFirstVisibleItemPosition());
        layout(reader).scrollToPositionWithOffset(12, 0);
        // idle lets the pending scroll lay out, so the first visible position is 12 when pause
        // reads it.
        idle();
        // Pausing stores the global current_aya as "sura:position" and a per-sura key made of
        // "resume" plus the sura number, here resume2 = "12".
        controller.pause();
        assertEquals("2:12", bookmarks().getString("current_aya", null));
        assertEquals("12", bookmarks().getString("resume2", null));
    }

    @Test
    public void rukuDrawerListsRukusAndScrollsToOne() {
        QuranActivity reader = start(QuranActivity.class, "suraNum", "2", "ayaNum", "0");
        ListView rukus = reader.findViewById(R.id.rukuListView);
        // There are 41 entries. For k of 1 or more, item k is ruku k written as "first-last[k]",
        // so item 2 spans ayas 8 to 20.
        assertEquals(41, rukus.getAdapter().getCount());
        assertEquals("1-7[1]", rukus.getAdapter().getItem(1));
        assertEquals("8-20[2]", rukus.getAdapter().getItem(2));
        DrawerLayout drawer = reader.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START);
        idle();
        // Choosing ruku 2 closes the drawer and scrolls its first aya, 8, to the top, which is
        // position 8 in sura 2.
        rukus.performItemClick(null, 2, 0);
        idle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals(8, layout(reader).findFirstCompletelyVisibleItemPosition());
    }

    @Test
    public void noteNumberOpensItsTafseerToCopyAndClose() {
        // The tafseer size is set before start, so the popup opens at 30 sp.
        settings().edit().putString("pref_tafseer_size", "30").commit();
        QuranActivity reader = start(QuranActivity.class, "suraNum", "2", "ayaNum", "0");
        // The links sit on the digits of the shown text, also where the translation holds HTML.
        TextView html = row(reader, 2).findViewById(R.id.qTranslation);
        Spanned shown = (Spanned) html.getText();
        ClickableSpan link = shown.getSpans(0, shown.length(), ClickableSpan.class)[0];
        // The span starts at offset 17 of the displayed text. In the stored "<b>This</b> is the
        // Book 2 of mercy" the digit sits at 24, so the link offsets must be taken after the HTML
        // is rendered.
        assertEquals("This is the Book 2 of mercy".indexOf('2'), shown.getSpanStart(link));

        TextView translation = row(reader, 1).findViewById(R.id.qTranslation);
        Spanned text = (Spanned) translation.getText();
        ClickableSpan[] notes = text.getSpans(0, text.length(), ClickableSpan.class);
        // Row 1 holds one note number, "1", and only that digit carries the link.
        assertEquals(1, notes.length);
        assertEquals("1", text.subSequence(text.getSpanStart(notes[0]), text.getSpanEnd(notes[0])).toString());
        notes[0].onClick(translation);
        // The popup is fetched from the application shadow because it opens in its own window,
        // outside the activity's views.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView note = popup.getContentView().findViewById(R.id.txtTafseer);
        assertEquals("Note 1 of sura 2", note.getText().toString());
        assertEquals(sp(30), note.getTextSize(), 0.01);
        popup.getContentView().findViewById(R.id.btnTCopy).performClick();
        assertEquals("Note 1 of sura 2", clipboard());
        popup.getContentView().findViewById(R.id.btnClose).performClick();
        assertFalse(popup.isShowing());

        // Closed with the back key instead, the next note's copy button copies that note.
        notes[0].onClick(translation);
        // idle lets the popup show before the back key is sent to its root view.
        idle();
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // link is the note-2 span read from row 2 before the first popup opened.
        link.onClick(html);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("Note 2 of sura 2", ((TextView) popup.getContentView().findViewById(R.id.txtTafseer)).getText().toString());
        popup.getContentView().findViewById(R.id.btnTCopy).performClick();
        assertEquals("Note 2 of sura 2", clipboard());
    }

    @Test
    public void selectedAyasAreCopiedAndTheHighestBookmarked() {
        bookmarks().edit().putString("bookmark_string", "1:2").commit();
        QuranActivity reader = start(QuranActivity.class, "suraNum", "2", "ayaNum", "0");
        // Row 2 holds aya 2. The first touch, passed true, opens the selection mode, and later
        // touches add ayas.
        touch(list(reader), row(reader, 2), true);
        assertEquals("1 selected", modeTitle(reader));
        touch(list(reader), row(reader, 3), false);
        assertEquals("2 selected", modeTitle(reader));
        String tail = "Ayah : 3\narabic 2:3\n\nAya text of the second sura, a longer line that wraps on a narrow screen\n\n"
                + "(via) Tafheem ul Quran in English";
        clickModeItem(reader, R.id.ic_copy);
        // The full copy starts with a "Surah  2: Al-Baqara" head, then lists each aya in order as
        // "Ayah : n", its Arabic and its translation, and ends with the "(via)" line. The note
        // digit is cut from the translation, leaving "Book  of" with two spaces, while the <b>
        // tags stay.
        assertEquals("Surah  2: Al-Baqara\n\nAyah : 2\narabic 2:2\n\n<b>This</b> is the Book  of mercy\n\n" + tail, clipboard());
        assertFalse(modeBar(reader).isShown());

        // Copying closed the mode, so the selection starts over with aya 3 alone.
        touch(list(reader), row(reader, 3), true);
        clickModeItem(reader, R.id.ic_copy_t);
        // ic_copy_t gives the same text without the Arabic line and the blank line after it.
        assertEquals("Surah  2: Al-Baqara\n\n" + tail.replace("arabic 2:3\n\n", ""), clipboard());

        touch(list(reader), row(reader, 3), true);
        touch(list(reader), row(reader, 4), false);
        clickModeItem(reader, R.id.ic_bookmark);
        touch(list(reader), row(reader, 4), true);
        clickModeItem(reader, R.id.ic_bookmark);
        // With ayas 3 and 4 selected only 2:4 is added. Bookmarking aya 4 again leaves a single
        // 2:4, appended after the existing 1:2.
        assertEquals("1:2,2:4", bookmarks().getString("bookmark_string", null));
    }

    @Test
    public void settingsShapeTheRowsAndTheHeader() {
        settings().edit().putString("pref_translation_mode", "1").commit();
        QuranActivity reader = start(QuranActivity.class, "suraNum", "2", "ayaNum", "0");
        // Mode 1 hides the translation and keeps the Arabic, and the header shows the Arabic name.
        assertEquals(View.GONE, row(reader, 1).findViewById(R.id.qTranslation).getVisibility());
        assertEquals(View.VISIBLE, row(reader, 1).findViewById(R.id.qArabic).getVisibility());
        assertEquals("البقرة", text(reader, R.id.suraNameK));

        // Mode 2 reverses that, and the header switches to the Latin name. The sizes are checked
        // on a newly started reader after the commit.
        settings().edit().putString("pref_translation_mode", "2").putString("pref_arabic_size", "36")
                .putString("pref_translation_size", "14").commit();
        reader = start(QuranActivity.class, "suraNum", "2", "ayaNum", "0");
        TextView arabic = row(reader, 1).findViewById(R.id.qArabic), translation = row(reader, 1).findViewById(R.id.qTranslation);
        assertEquals(View.GONE, arabic.getVisibility());
        assertEquals(View.VISIBLE, translation.getVisibility());
        assertEquals("Al-Baqara", text(reader, R.id.suraNameK));
        assertEquals(sp(36), arabic.getTextSize(), 0.01);
        assertEquals(sp(14), translation.getTextSize(), 0.01);

        shadowOf(reader).clickMenuItem(R.id.ic_settings);
        assertEquals("QuranPreferenceAcitivity null", started(reader, "suraNum"));
    }
}
