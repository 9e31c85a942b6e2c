/*
 * Runs a text search over the translations in the bundled "qurantafheem.db" database and lists the
 * matches, grouped by sura. Results go into quranDataCollection: each sura's matches are preceded
 * by a sura header string, and the matches themselves are SearchDetails objects.
 * QuranSearchAdapter displays this list, and list positions index straight into it. A tap opens
 * QuranActivity at that aya. A long press starts a contextual action mode, where selected rows can
 * be copied to the clipboard or bookmarked. Bookmarks go into the same "bookmark" preferences file
 * that QuranIndexActivity reads.
 */
package com.solrobex.tafheemqurane;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import com.solrobex.prepopdb.dbhelper.SQLiteAssetHelper;
import com.solrobex.tafheemqurane.constants.QuranMeta;
import com.solrobex.tafheemqurane.constants.SearchDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuranSearchActivity extends AppCompatActivity implements
        AdapterView.OnItemClickListener {
    int suraNum = 1, ayaNum = 0;
    TextView txtSuraName, txtAyaCount, txtSuraNum;
    String bookmark_string = "";
    SharedPreferences pref_settings;
    SharedPreferences.Editor editor;
    /**
     * Static, so the query is shared by every instance of this activity; each onCreate overwrites
     * it with the incoming intent extra.
     */
    static String search_query;
    static int quranTransSet = 0;
    private LayoutInflater tafseerLinflater;
    /**
     * A mixed list of String sura headers and SearchDetails rows. Selection, click and copy code
     * all treat adapter positions as indexes into it.
     */
    ArrayList<Object> quranDataCollection;
    QuranSearchAdapter bindingData;
    ListView list;
    static int ToggleName = 0;
    private PopupWindow tafseerpopupWindow = null;
    private LinearLayout quranLinearLayout;
    private  ActionMode mActionMode;

    private List<String> tafseerList = null;


    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quransearchviewer_main);

        ActionBar actionBar = getSupportActionBar();

        actionBar.setBackgroundDrawable(this.getResources().getDrawable(
                R.drawable.bluebg11));

        // The same preferences file QuranIndexActivity reads. "bookmark_string" holds
        // comma-separated "sura:aya" entries.
        pref_settings = getSharedPreferences("bookmark", Context.MODE_PRIVATE);
        bookmark_string = pref_settings.getString("bookmark_string", "");
        editor = pref_settings.edit();

        search_query = getIntent().getStringExtra("WordQuery");
            searchQuranDetails();
            list =  findViewById(R.id.slist);
        registerForContextMenu(list);

        // The adapter built here is not attached to the list; onStart rebuilds the results and
        // attaches a fresh adapter.
        bindingData = new QuranSearchAdapter(this, quranDataCollection,0, this, search_query);

        list.setDrawingCacheEnabled(false);
        list.setFastScrollEnabled(true);
        list.setOnItemClickListener(this);
        // A long press selects the row and starts the action mode. Returning true stops a normal
        // click from also firing.
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                onListItemSelect(position);
                return true;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-runs the query each time the activity becomes visible, then replaces the adapter, so
        // the list reflects the database afresh on every start.
        searchQuranDetails();


        list.invalidate();
        list =  findViewById(R.id.slist);
        registerForContextMenu(list);

        TextView qsEmpty = findViewById(R.id.qsEmpty);
        // When the result list is empty, the list shows this message view in place of rows.
        qsEmpty.setText(" Not Match Found for "+search_query);
        list.setEmptyView(findViewById(R.id.qsEmpty));

        bindingData = new QuranSearchAdapter(this, quranDataCollection,0, this, search_query);
        list.setAdapter(bindingData);
        bindingData.notifyDataSetChanged();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("Quran Activity", "On Pause");

    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Quran Activity", "On Resume");
    }

    /**
     * Saves the reading position as "current_aya" in the form "sura:aya", which
     * QuranIndexActivity.openQuranView reads back. With -1 it stores the list's first visible
     * position instead of the given aya.
     */
    public void CurrentAya(int ayanum) {

        int ayanumber = list.getFirstVisiblePosition();

        SharedPreferences.Editor pref = pref_settings.edit();

        if(ayanum==-1)
            pref.putString("current_aya", suraNum+":"+ayanumber);
        else
            pref.putString("current_aya", suraNum+":"+ayanum);
        pref.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.quran_s_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.ic_settings: showQuranSettings(); return true;
            default: return super.onOptionsItemSelected(item);
        }
    }

    public void showQuranSettings() {
        Intent i = new Intent();
        i.setClass(QuranSearchActivity.this, QuranPreferenceAcitivity.class);
        startActivity(i);
    }

    /**
     * Rebuilds quranDataCollection from scratch, so repeated calls never pile up old results.
     */
    private void searchQuranDetails() {
        quranDataCollection = new ArrayList<>();
        try{
            SQLiteAssetHelper sqLiteAssetHelper =
                    new SQLiteAssetHelper(this, "qurantafheem.db", null, null);
            SQLiteDatabase db = sqLiteAssetHelper.getWritableDatabase();
            // The query is bound as a parameter and wrapped in %, so it matches translations
            // containing it anywhere. Any % or _ typed by the user also acts as a LIKE wildcard.
            Cursor cursor = db.rawQuery("SELECT SuraNo,AyaNo,Translation FROM Quran WHERE Translation like ?",
                    new String[]{"%"+search_query+"%" });

            // Example: matches (2,5), (2,9), (3,1) give ["2. <name>", (2,5), (2,9), "3. <name>",
            // (3,1)]. The header name is read from suraNameK at sura minus one.
            int prevSuraIndex = -1;
            while(cursor.moveToNext()){ // add a sura header row whenever the sura changes
                if(prevSuraIndex!=cursor.getInt(0)) {
                    prevSuraIndex = cursor.getInt(0);
                    quranDataCollection.add(prevSuraIndex+". "+ QuranMeta.suraNameK[prevSuraIndex-1]);
                }
                quranDataCollection.add(
                        new SearchDetails(cursor.getInt(0), cursor.getInt(1), cursor.getString(2))
                );
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            System.out.println("Exception SQL REading :" + e);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Outside action mode a tap opens the aya. While selecting, a tap toggles that row
        // instead.
        if (mActionMode == null){
            SearchDetails searchDetails = (SearchDetails)quranDataCollection.get(position);
            int suraNum = searchDetails.getSuraNo();
            int ayaNum =  searchDetails.getAyaNo();
            Intent i = new Intent();
            i.setClass(QuranSearchActivity.this, QuranActivity.class);
            // Same offset as the index search: the extra equals the aya number except in suras 1
            // and 9, where it is one less.
            if(suraNum != 1 && suraNum != 9) ayaNum++;
            i.putExtra("suraNum", String.valueOf(suraNum));
            i.putExtra("ayaNum", String.valueOf(ayaNum-1));
            startActivity(i);
        }else
            onListItemSelect(position);
    }

    /**
     * Reattaches the adapter and scrolls back to the row so the selection state redraws, then
     * toggles the row. The action mode is started when the first row is selected and finished when
     * none remain.
     */
    private void onListItemSelect(int position) {
        list.invalidate();
        list.setAdapter(bindingData);
        list.setSelection(position);

        bindingData.toggleSelection(position);
        boolean hasCheckedItems = bindingData.getSelectedCount() > 0;


        // Starts only when no mode is running, so selecting a second row updates the title instead
        // of opening another bar.
        if (hasCheckedItems && mActionMode == null){
            // there are some selected items, start the actionMode
            mActionMode = startSupportActionMode(new ActionModeCallback());
        }else if (!hasCheckedItems ){
            if(mActionMode != null) {
                // there no selected items, finish the actionMode
                mActionMode.finish();
            }
        }
        if(mActionMode != null)
            mActionMode.setTitle(String.valueOf(bindingData.getSelectedCount()) + " selected");

    }

    /**
     * Adds the sura:aya at list position i to the bookmark string unless it is already there.
     * Either way a toast confirms the bookmark.
     */
    public void ayaBookmark(int i) {

        SearchDetails searchDetails = (SearchDetails)quranDataCollection.get(i);
        int suraNum = searchDetails.getSuraNo();
        int ayaNum =  searchDetails.getAyaNo();
        // Wrapping both the string and the entry in commas makes a match cover a whole entry only.
        // Example: in "12:5,3:1", ",12:5,3:1," does not contain ",2:5,".
        int stringSindex = ("," + bookmark_string + ",").indexOf("," + suraNum
                + ":" + ayaNum + ",");
        if (stringSindex == -1) {
            bookmark_string += "," + suraNum + ":" + ayaNum;
            // Drops leading or trailing commas, so the first bookmark "" + ",2:5" is stored as
            // "2:5".
            bookmark_string = bookmark_string.replaceAll("(^,*)|(,*$)", "");
            editor.putString("bookmark_string", bookmark_string);
            editor.commit();
        }
        Toast.makeText(getApplicationContext(),
                "Bookmarked " + suraNum + ":" + ayaNum, Toast.LENGTH_SHORT)
                .show();
    }

    public void ayaCopy(ArrayList<Integer> copyArray){
        String copyText = generateCopyText(copyArray);
        ClipboardManager clipboard = (ClipboardManager)
                getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("ayah", copyText);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getApplicationContext(), "Copied to Clipboard", Toast.LENGTH_LONG).show();
    }

    /**
     * Expects positions in ascending order, as the copy action passes them. Writes a "Surah n:
     * name" heading whenever the sura changes, then "aya. translation" for each row, and ends with
     * one attribution line.
     */
    public String generateCopyText(ArrayList<Integer> copyArray){
        String copyText = "", translation;
        SearchDetails searchDetails;
        int prevSuraIndex = -1 ;
        int suraNum,ayaNum;
        for (int i : copyArray) {
            searchDetails = (SearchDetails)quranDataCollection.get(i);
            suraNum = searchDetails.getSuraNo();
            ayaNum =  searchDetails.getAyaNo();
            translation = searchDetails.getTranslation();

            if(prevSuraIndex != suraNum){
                prevSuraIndex = suraNum;
                copyText += "Surah " + suraNum + ": " +QuranMeta.suraNameK[suraNum-1] + "\n\n";
            }
            copyText += ayaNum + ". " +
                            translation + "\n\n";
        }
        copyText += "(via) Tafheem ul Quran in English";
        return copyText;
    }

    private class ActionModeCallback implements ActionMode.Callback{
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.quranactivity_c_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Hides the ic_copy item from the inflated menu, leaving copy-translation and bookmark
            // as the actions offered.
            MenuItem item = menu.findItem(R.id.ic_copy);
            item.setVisible(false);
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            ArrayList<Integer> copyArray;
            SparseBooleanArray selected;
            selected = bindingData.getSelectedIds();
            int ayanum = 0;
            switch (item.getItemId()) {
                case R.id.ic_copy_t:
                    // calling the ayaCopy function to execute the copy action
                     copyArray = new ArrayList<>();
                    // Collects every checked position. SparseBooleanArray keys come back
                    // ascending, and the backward loop reverses them, so the sort below restores
                    // list order for the copied text.
                    for (int i = (selected.size() - 1); i >= 0; i--) {
                        if (selected.valueAt(i)) {
                            ayanum = selected.keyAt(i);
                            copyArray.add(ayanum);
                        }
                    }
                    Collections.sort(copyArray);
                    ayaCopy(copyArray);

                    mode.finish(); // Action picked, so close the CAB
                    return true;
                case R.id.ic_bookmark:
                    // calling the ayaBookmark function to execute the bookmark action
                    for (int i = (selected.size() - 1); i >= 0; i--) {
                        if (selected.valueAt(i)) {
                            ayanum = selected.keyAt(i);
                            break;
                        }
                    }
                    // The loop above stops at the first checked key from the end, so only the
                    // selected row with the highest position is bookmarked. If nothing is checked,
                    // position 0 is used.
                    ayaBookmark(ayanum);
                    mode.finish(); // Action picked, so close the CAB
                    return true;
                default:
                    return false;
            }
        }
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clears all selections and resets mActionMode, so the next tap opens an aya and the
            // next long press starts a new mode.
            bindingData.removeSelection();
            mActionMode = null;
        }
    }

    public interface  TABLES {
        String quran_text = "quran_text";
    }
}
