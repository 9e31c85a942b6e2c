/*
 * Static helpers shared by the Robolectric tests. They seed the app's database and preference
 * files, start activities with string extras and drain the main looper. They also read back
 * started intents, text views and the clipboard, and simulate taps, long presses and action-mode
 * menu clicks. Most helpers idle after acting, so queued work has run before a test asserts.
 */
package com.solrobex.tafheemqurane;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.ActionBarContextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/** The data the tests write before an activity starts, and the user's gestures. */
class TestData {
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Sura 1 with three ayas and sura 2 with thirty, at the app's database path, so that
     * SQLiteAssetHelper opens it instead of copying the schema-only asset.
     */
    static void writeDatabase() {
        File file = context().getDatabasePath("qurantafheem.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE Quran(SuraNo INTEGER, AyaNo INTEGER, ArabicNaksh TEXT, Translation TEXT, Arabic TEXT)");
        db.execSQL("CREATE TABLE Tafseer(SuraNo INTEGER, Sno INTEGER, text TEXT)");
        aya(db, 1, 1, "Praise be to Allah, Lord of Mercy 1");
        aya(db, 1, 2, "The Merciful 2");
        aya(db, 1, 3, "Master of the Day");
        aya(db, 2, 1, "Alif Lam Mim 1");
        aya(db, 2, 2, "<b>This</b> is the Book 2 of mercy");
        // Ayas 3 to 30 share one long text, giving sura 2 thirty rows against sura 1's three.
        for (int a = 3; a <= 30; a++) {
            aya(db, 2, a, "Aya text of the second sura, a longer line that wraps on a narrow screen");
        }
        for (int n = 1; n <= 2; n++) {
            db.execSQL("INSERT INTO Tafseer VALUES(?,?,?)", new Object[]{1, n, "Note " + n + " of sura 1"});
            db.execSQL("INSERT INTO Tafseer VALUES(?,?,?)", new Object[]{2, n, "Note " + n + " of sura 2"});
        }
        db.close();
    }

    private static void aya(SQLiteDatabase db, int sura, int aya, String translation) {
        // The two Arabic columns get "naksh s:a" and "arabic s:a", for example "naksh 2:5", so a
        // test can tell which column and which aya a view shows.
        db.execSQL("INSERT INTO Quran VALUES(?,?,?,?,?)",
                new Object[]{sura, aya, "naksh " + sura + ":" + aya, translation, "arabic " + sura + ":" + aya});
    }

    static SharedPreferences bookmarks() {
        return context().getSharedPreferences("bookmark", 0);
    }

    static SharedPreferences settings() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    static <T extends Activity> ActivityController<T> controller(Class<T> type, String... extras) {
        Intent intent = new Intent(context(), type);
        // Extras come as key, value pairs: ("ayaNum", "5") adds one extra, and an odd count throws
        // ArrayIndexOutOfBoundsException on the missing value.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() takes the activity through create, start and resume; idle then runs what those
        // steps posted to the main looper.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    static <T extends Activity> T start(Class<T> type, String... extras) {
        return controller(type, extras).get();
    }

    static String started(Activity activity, String extra) {
        Intent intent = next(activity);
        // For a class in the app's package, getShortClassName starts with a dot, which
        // substring(1) drops. This gives, for example, "QuranIndexActivity null" when the extra is
        // absent. A null intent throws NullPointerException here.
        return intent.getComponent().getShortClassName().substring(1) + " " + intent.getStringExtra(extra);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** A view in the selection bar that an action mode shows. */
    static View modeBar(Activity activity) {
        return activity.findViewById(androidx.appcompat.R.id.action_context_bar);
    }

    static String modeTitle(Activity activity) {
        return ((ActionBarContextView) modeBar(activity)).getTitle().toString();
    }

    /** Taps the item in the selection bar, or in its overflow menu where the bar has no room. */
    static void clickModeItem(Activity activity, int id) {
        // findViewById returns null when the bar shows the item only in its overflow menu, which
        // sends the click down the else branch.
        View item = modeBar(activity).findViewById(id);
        if (item != null) {
            item.performClick();
        } else {
            ArrayList<View> more = new ArrayList<>();
            // The overflow button is found by its content description "More options"; get(0)
            // throws when the bar has no such button.
            modeBar(activity).findViewsWithText(more, "More options", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            more.get(0).performClick();
            idle();
            ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            // Every row whose item id matches is clicked, and when none matches nothing is
            // clicked.
            for (int i = 0; i < menu.getCount(); i++) {
                if (((MenuItem) menu.getItemAtPosition(i)).getItemId() == id) {
                    menu.performItemClick(null, i, 0);
                }
            }
        }
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next(Activity activity) {
        // Returns null when nothing was started, and removes the returned intent from the queue,
        // so successive calls see successive starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads only the first item of the primary clip; with no clip set, this throws
        // NullPointerException.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** A finger on the view's centre, inside its parent, held past the long-press timeout when long. */
    static void touch(View parent, View row, boolean longPress) {
        // getLeft and getTop are relative to the row's parent, so the point is in parent
        // coordinates, as dispatchTouchEvent on the parent expects.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(longPress ? 1000 : 20));
        // The up event keeps the original down time so that both events form one gesture.
        parent.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // The 200 ms after the up event let the click or long-press handlers that the view posts
        // run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
