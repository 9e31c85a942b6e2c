/*
 * Robolectric tests that start the about, help and tafseer-note screens through the shared
 * TestData helpers and check the text each one shows. For the about and help screens they also
 * check that the up arrow closes the screen.
 */
package com.solrobex.tafheemqurane;

import static com.solrobex.tafheemqurane.TestData.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The screens that show one text: about, help and a single tafseer note. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
    /**
     * Clicking android.R.id.home on the shadow goes through the activity's onOptionsItemSelected,
     * which has to call finish for isFinishing to become true.
     */
    private static void upCloses(Activity activity) {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionLogosAndLinks() {
        AboutUsActivity about = start(AboutUsActivity.class);
        TextView text = about.findViewById(R.id.txtAbout);
        Spanned html = (Spanned) text.getText();
        assertTrue(html.toString().contains("Version 1.0"));
        // Both images must be drawn at their drawables' intrinsic width. Their bounds are
        // therefore compared with a fresh copy of each drawable, in the order the logos appear in
        // the text.
        ImageSpan[] images = html.getSpans(0, html.length(), ImageSpan.class);
        assertEquals(2, images.length);
        assertEquals(about.getResources().getDrawable(R.drawable.logo).getIntrinsicWidth(),
                images[0].getDrawable().getBounds().width());
        assertEquals(about.getResources().getDrawable(R.drawable.shanthi_logo).getIntrinsicWidth(),
                images[1].getDrawable().getBounds().width());
        assertEquals(1, html.getSpans(0, html.length(), URLSpan.class).length);
        // A URLSpan responds to taps only when the TextView has a LinkMovementMethod, so both are
        // checked.
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
        upCloses(about);
    }

    @Test
    public void helpExplainsTheSearchFormsAndUpCloses() {
        HelpActivity help = start(HelpActivity.class);
        String text = text(help, R.id.txtAbout);
        assertTrue(text.contains("2-214"));
        assertTrue(text.contains("Long press"));
        upCloses(help);
    }

    @Test
    public void tafseerScreenShowsTheNoteIn90PercentOfTheScreen() {
        // The note text comes from the database written here. The extras are passed as strings,
        // and they select note 2 of sura 2.
        writeDatabase();
        TafseerViewActivity note = start(TafseerViewActivity.class, "suraNum", "2", "tafseerNo", "2");
        assertEquals("Note 2 of sura 2", text(note, R.id.txtTafseer));
        DisplayMetrics screen = new DisplayMetrics();
        note.getWindowManager().getDefaultDisplay().getMetrics(screen);
        WindowManager.LayoutParams window = note.getWindow().getAttributes();
        // The expected size repeats the int cast of the screen size times .9, so a width of 1000
        // px expects 900. The window has to truncate the same way rather than round.
        assertEquals((int) (screen.widthPixels * .9), window.width);
        assertEquals((int) (screen.heightPixels * .9), window.height);
    }
}
