/*
 * Shows the list of all 114 suras and opens the reading screen, QuranActivity, at a chosen sura
 * and aya. A tapped row or the "current page" menu item goes through openQuranView. openQuranView
 * picks the aya from the "bookmark" preferences file: first the saved "current_aya" entry, then
 * the per-sura "resume" entry. The search box in the action bar takes a "sura-aya" reference and
 * jumps straight to that aya. Any other non-blank text is sent to QuranSearchActivity as
 * "WordQuery". The other menu items each start their own screen.
 */
package com.solrobex.tafheemqurane;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.solrobex.tafheemqurane.constants.QuranMeta;

public class QuranIndexActivity extends AppCompatActivity{
    ListView list;
    /**
     * Kept from onCreateOptionsMenu so the search expand listener and the menu-key handler can
     * reach the icon items; it stays null until the menu is created, and both users check for
     * that.
     */
    Menu iconMenu;
    SearchView searchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quranindex);
        ActionBar actionBar = getSupportActionBar();

        list =  findViewById(R.id.indexListView);

        // The adapter supplies one row per sura, so a row's position is the zero-based sura index.
        QuranIndexAdapter adapter = new QuranIndexAdapter(this);
        list.setAdapter(adapter);

        actionBar.setBackgroundDrawable(this.getResources().getDrawable(
                R.drawable.bluebg11));

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // position is zero-based here; openQuranView adds one to get the sura number, so
                // the first row opens sura 1.
                openQuranView(position);


            }
        });
    }

    /**
     * Receives a zero-based row index, or -1 for the "current page" item, and starts QuranActivity
     * with suraNum and ayaNum as string extras. With -1, the sura and aya both come from the saved
     * "current_aya" entry. For a row, "current_aya" is used only when it names that same sura;
     * otherwise the sura's own "resume" entry applies.
     */
    public void openQuranView(int position){
        String ayaNum = "0";
        String bookmark[];
        String current_ayaNum = "";
        int suraPosition = position;

        SharedPreferences pref = QuranIndexActivity.this.getSharedPreferences("bookmark", Context.MODE_PRIVATE);
        // The value has the form "sura:aya". With nothing saved, the default "1:0" opens sura 1 at
        // aya index 0.
        current_ayaNum = pref.getString("current_aya", "1:0");
        bookmark = current_ayaNum.split(":");

        // Example: with "current_aya" set to "2:5", tapping position 1 (sura 2) matches and opens
        // sura 2 at aya "5". Tapping position 2 fails the match and falls through to the resume
        // lookup for sura 3.
        if (bookmark.length>0 && ( bookmark[0].equals(String.valueOf(position+1)) || position ==-1)){
            ayaNum = bookmark[1];
            suraPosition = Integer.parseInt(bookmark[0]);
        } else {
            if (position == -1) {
                suraPosition = 1;
            }else{
                suraPosition = position + 1;
                // The key is built from the one-based sura number, e.g. "resume3" for position 2.
                // It defaults to "0" when that sura has no saved position.
                ayaNum = pref.getString("resume" + (position + 1),"0");
            }
        }

        Intent i = new Intent();
        i.setClass(QuranIndexActivity.this, QuranActivity.class);
        i.putExtra("suraNum", ""+suraPosition);
        i.putExtra("ayaNum", ayaNum);
        startActivity(i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.iconMenu = menu;
        MenuInflater inflater = getMenuInflater();

        inflater.inflate(R.menu.searchmenu, menu);

        // search
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search_menu));
        // The hint shows the two input forms that onQueryTextSubmit tells apart: a "sura-aya"
        // reference or a plain word.
        searchView.setQueryHint("(2-214) or Type word (Allah)");
        final MenuItem menuSearch = menu.findItem(R.id.search_menu);
        // Hides the bookmark, menu and current-page icons while the search field is expanded, and
        // shows them again on collapse. Returning true from each callback lets the expand or
        // collapse go ahead.
        MenuItemCompat.setOnActionExpandListener(menuSearch, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                if(iconMenu != null){
                    iconMenu.findItem(R.id.ic_bookmark).setVisible(false);
                    iconMenu.findItem(R.id.ic_smenu).setVisible(false);
                    iconMenu.findItem(R.id.ic_current_page).setVisible(false);
                }
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                if(iconMenu != null){
                    iconMenu.findItem(R.id.ic_bookmark).setVisible(true);
                    iconMenu.findItem(R.id.ic_smenu).setVisible(true);
                    iconMenu.findItem(R.id.ic_current_page).setVisible(true);
                }
                return true;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                boolean validResult = false;
                int suraNum = 0, ayaNum = 0;
                // "2-214" splits into ["2","214"]. Any input without exactly one dash, or with a
                // part that is not an integer, leaves validResult false and is treated as a word
                // search.
                String q_split[] = query.split("-");
                if (q_split.length == 2) {
                    try{
                        suraNum = Integer.parseInt(q_split[0]);
                        ayaNum = Integer.parseInt(q_split[1]);
                        // Accepts suras 1 to 114 and an aya from 1 up to that sura's count in
                        // QuranMeta.suraAyas, which is indexed by sura minus one. "2-214" checks
                        // 214 against suraAyas[1].
                        if(suraNum>0 && suraNum <115 && ayaNum>0 && ayaNum <= QuranMeta.suraAyas[suraNum-1])
                            validResult = true;
                    }catch (Exception e){
                        // not a sura-aya reference, handled as a word search below
                    }
                }

                if(validResult){
                    menuSearch.collapseActionView();
                    Intent i = new Intent();
                    i.setClass(QuranIndexActivity.this, QuranActivity.class);
                    // After the increment and the minus one below, the extra for most suras equals
                    // the aya typed: "2-214" sends "214". For suras 1 and 9 it is one less: "1-3"
                    // sends "2".
                    if(suraNum != 1 && suraNum != 9) ayaNum++;
                    i.putExtra("suraNum", String.valueOf(suraNum));
                    i.putExtra("ayaNum", String.valueOf(ayaNum-1));
                    startActivity(i);
                }else{
                    // A blank or all-space query gets an error dialog and no navigation. Only
                    // non-blank text reaches the word search.
                    if(query.trim().equals("")){
                        Log.d("Testing", "Inside False Click");
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(QuranIndexActivity.this);
                        alertDialog.setTitle("Error");
                        alertDialog
                                .setMessage("Please enter search text");
                        alertDialog.setPositiveButton("OK", null);
                        alertDialog.create().show();
                    }else{
                        menuSearch.collapseActionView();
                        Intent i = new Intent();
                        i.setClass(QuranIndexActivity.this,
                                QuranSearchActivity.class);
                        i.putExtra("WordQuery", query);
                        startActivity(i);
                        Log.d("Testing", "Inside False Click");

                    }
                }
                // Folds the search view back to its icon after every submit, whichever branch ran.
                searchView.setIconified(true);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.ic_bookmark:
                showBookmark();
                return true;
            case R.id.ic_help:
                showHelp();
                return true;
            case R.id.ic_about:
                showAbout();
                return true;
            case R.id.ic_settings:
                showQuranSettings();
                return true;
            case R.id.ic_current_page:
                // -1 tells openQuranView to reopen the aya saved under "current_aya" rather than a
                // specific sura.
                openQuranView(-1);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showAbout() {
        Intent i = new Intent();
        i.setClass(this, AboutUsActivity.class);
        startActivity(i);
    }
    private void showBookmark() {
        Intent i = new Intent();
        i.setClass(this, BookmarkActivity.class);
        startActivity(i);

    }
    private void showHelp() {
        Intent i = new Intent();
        i.setClass(this, HelpActivity.class);
        startActivity(i);
    }
    public void showQuranSettings() {
        Intent i = new Intent();
        i.setClass(this, QuranPreferenceAcitivity.class);
        startActivity(i);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // The hardware menu key opens the ic_smenu item's submenu. It only does so once the menu
        // exists and contains that item, and the key is consumed in either case.
        if ((event.getAction() == KeyEvent.ACTION_UP || event.getAction() == KeyEvent.ACTION_DOWN)
                && (keyCode == KeyEvent.KEYCODE_MENU)) {
            if(iconMenu != null && iconMenu.findItem(R.id.ic_smenu) != null)
                iconMenu.performIdentifierAction(R.id.ic_smenu, 0);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
