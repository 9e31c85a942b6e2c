/*
 * Lists saved bookmarks read from the "bookmark_string" preference as comma-separated "sura:aya"
 * entries, sorted by sura and then by aya. A tap opens QuranActivity at that position. A long
 * press starts a selection mode in which taps toggle rows, and a delete action removes them
 * through BookmarkAdapter, which also rewrites the stored string. onResume rereads the preference
 * and swaps in a fresh adapter, so the list matches storage each time the screen returns.
 * mActionMode is non-null while selection mode is open, and it decides what a tap does.
 */
package com.solrobex.tafheemqurane;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BookmarkActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    ListView bookmarkListView;
    List<Bookmark> bookmarks = new ArrayList<Bookmark>();
    SharedPreferences pref_settings;
    BookmarkAdapter bookmarkAdapter;

    Activity activity = this;

    Context context;
    private ActionMode mActionMode;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Drawable d = getResources().getDrawable(R.drawable.bluebg11);
        getSupportActionBar().setBackgroundDrawable(d);

        setContentView(R.layout.bookmark_list);
        setTheme(R.style.PreferencesTheme);

        bookmarkListView = findViewById(R.id.bookmarkListv);
        bookmarkListView.setEmptyView(findViewById(R.id.empty));

        pref_settings = getSharedPreferences("bookmark", Context.MODE_PRIVATE);
        setBookmarkList();
        bookmarkAdapter = new BookmarkAdapter(this, R.layout.bookmark_item, bookmarks, pref_settings);
        bookmarkListView.setAdapter(bookmarkAdapter);
        bookmarkListView.setOnItemClickListener(this);

        bookmarkListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                onListItemSelect(position);
                return true;

            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Outside selection mode a tap opens the bookmark. Inside selection mode the tap toggles
        // the row, the same as a long press.
        if (mActionMode == null) {
            Bookmark b=bookmarks.get(position);
            Intent intent = new Intent();
            intent.setClass(this, QuranActivity.class);

            int suraNum = b.getSuraNum();
            int ayaNum = b.getAyaNum();
            // For suras 1 and 9 the aya passed on is one lower, so a 9:5 bookmark opens with
            // ayaNum "4". Both extras are passed as strings.
            if(suraNum==1||suraNum==9){
                ayaNum--;
            }
            intent.putExtra("suraNum", String.valueOf(suraNum));
            intent.putExtra("ayaNum", String.valueOf(ayaNum));

            startActivity(intent);
        } else {
            onListItemSelect(position);
        }
    }


    /**
     * Drives the selection mode's menu. Closing the mode by any means ends in onDestroyActionMode,
     * which clears the selection.
     */
    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu aMenu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.bookmark_c_menu, aMenu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false signals that the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
            if (menuItem.getItemId() != R.id.menu_delete) {
                return false;
            }
            SparseBooleanArray selected = bookmarkAdapter.getSelectedIds();

            // Selected positions are stored as keys in ascending order. Walking from the last key
            // removes higher positions first, so the positions still waiting to be removed stay
            // valid.
            for (int i = (selected.size() - 1); i >= 0; i--) {
                if (selected.valueAt(i)) {
                    Bookmark selectedItem = bookmarkAdapter.getItem(selected.keyAt(i));
                    bookmarkAdapter.remove(selectedItem);
                }
            }
            // Finishing the mode triggers onDestroyActionMode, which clears the selection and
            // resets mActionMode.
            mode.finish();
            return true;
        }


        @Override
        public void onDestroyActionMode(ActionMode mode) {
            bookmarkAdapter.removeSelection();
            // Resetting this field returns taps to opening bookmarks.
            mActionMode = null;
        }
    }

    /**
     * Toggles one row, opens selection mode when the first row is selected and closes it when the
     * last row is unselected. The title shows the current count, for example "2 selected".
     */
    private void onListItemSelect(int position) {
        bookmarkAdapter.toggleSelection(position);
        boolean hasCheckedItems = bookmarkAdapter.getSelectedCount() > 0;

        if (hasCheckedItems && mActionMode == null)
            mActionMode = startSupportActionMode(new ActionModeCallback());
        else if (!hasCheckedItems && mActionMode != null)
            mActionMode.finish();

        if (mActionMode != null)
            mActionMode.setTitle(String.valueOf(bookmarkAdapter.getSelectedCount()) + " selected");
    }

    private void setBookmarkList() {
        bookmarks.clear();
        // An empty string still splits into one empty entry. That gives a 0:0 bookmark, which is
        // left out here with every other entry that doesn't parse: dropping it while the row is
        // drawn left a blank row, since the list ignores a change made during its own layout.
        String pref_loc = pref_settings.getString("bookmark_string", "");

        for (String loc : pref_loc.split(",")) {
            Bookmark ba = new Bookmark(loc);
            if (ba.getAyaNum() != 0 && ba.getSuraNum() != 0)
                bookmarks.add(ba);
        }
        Collections.sort(bookmarks,new Bookmark.CompareAya());
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.bookmark_c_menu, menu);

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Every item is reported as handled, whether or not it is home; only home also closes the
        // screen.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateListView();
    }

    /**
     * A new adapter starts with no selected rows. The stored string is reread both here and in the
     * adapter's constructor.
     */
    private void updateListView() {
        setBookmarkList();
        // The adapter holds the stored string as it was when the adapter was built. Building a new
        // one after rereading means its later edits start from current storage.
        bookmarkAdapter = new BookmarkAdapter(this, R.layout.bookmark_item, bookmarks, pref_settings);
        bookmarkListView.setAdapter(bookmarkAdapter);
        bookmarkAdapter.notifyDataSetChanged();
    }
}
