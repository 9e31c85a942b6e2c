/*
 * Shows one sura as a scrolling list of ayas, with the sura number and aya count passed in through
 * the launching intent. The ayas and the tafseer texts are read once from a bundled SQLite
 * database into in-memory lists. The list adapter, a ruku drawer, header buttons and a long-click
 * action mode all work from those lists. The reading position and bookmarks are kept in the
 * "bookmark" shared preferences, written on pause, stop and creation and read back in onStart.
 * Tafseer is shown in a full-screen popup that is reused until it is dismissed.
 */
package com.solrobex.tafheemqurane;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrobex.prepopdb.dbhelper.SQLiteAssetHelper;
import com.solrobex.tafheemqurane.Utils.RecyclerItemClickListener;
import com.solrobex.tafheemqurane.Utils.UtilFuncs;
import com.solrobex.tafheemqurane.constants.QuranMeta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class QuranActivity extends AppCompatActivity {

	public interface TABLES { String quran_text = "quran_text"; }
	/**
	 * Keys of the per-aya maps that readQuranDetails builds and that generateCopyText reads back.
	 */
	static final String KEY_ID 			= "id";
	static final String KEY_AYATH 		= "sura_det";
	static final String KEY_ARABIC 	 	= "arabic";
	static final String KEY_TRANSLATION = "translation";
	static final String KEY_ARABIC_OLD	= "arabic_old";

	SharedPreferences pref_settings;

	ImageButton imageNext, imagePrev, imageIndex;
	/**
	 * Static, so its value is shared by every QuranActivity instance; ToggleSuraName reads it to
	 * choose which form of the sura name to show and then sets it to 2 or 1.
	 */
	static int ToggleName= 0;
	TextView txtSuraName, txtSuraNum, txtAyaCount;
	/**
	 * The sura number is 1-based (1 to 114), and most lookups index QuranMeta arrays with
	 * suraNum-1. ayaNum is a list adapter position, not an aya number.
	 */
	int suraNum = 1;
	int ayaNum = 0;
	static int quranTransSet;
	/**
	 * bookmark_string holds comma-separated "sura:aya" tokens with 1-based aya numbers, for
	 * example "2:255,18:10"; it is mirrored to the "bookmark_string" preference.
	 */
	String bookmark_string="", shareText="";

	SharedPreferences.Editor editor;

	/**
	 * One map per aya in query order, so index i holds aya i+1; the copy code and the adapter both
	 * read it.
	 */
	List<HashMap<String, String>> quranDataCollection;
	RecyclerView list;
	LinearLayoutManager linearLayoutManager;
	QuranAdapter bindingData;
	/**
	 * Stays non-null while a popup exists, so OpenTafseer can reuse it instead of inflating a new
	 * one; the dismiss handler resets it.
	 */
	private PopupWindow tafseerpopupWindow = null;
	/**
	 * Tafseer texts of the sura in query order; OpenTafseer reads entry curpos-1.
	 */
	private List<String> tafseerList = null;
	private LayoutInflater tafseerLinflater ;
	private RelativeLayout quranMainLayout;

	//Selection Variables.
	private ActionMode mActionMode;

	/* ********** Navigation Drawer Variables ********** */
	private ListView mDrawerList;
	private DrawerLayout mDrawerLayout;
	private ArrayAdapter<String> mAdapter;
	/**
	 * Ruku start ayas of the current sura; its last entry only marks where the previous ruku ends,
	 * as addDrawerItems shows.
	 */
	String[] rukuArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quranviewer_main);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setCustomView(LayoutInflater.from(this).inflate(R.layout.quranview_header, null));
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bluebg11));


		pref_settings 	= getSharedPreferences("bookmark", Context.MODE_PRIVATE);
		bookmark_string	= pref_settings.getString("bookmark_string", "");
		editor 			= pref_settings.edit();

		Intent i = getIntent();
		// Both extras arrive as strings and are parsed here; a missing extra makes parseInt throw,
		// so every launcher must pass them as strings.
		suraNum = Integer.parseInt(i.getStringExtra("suraNum"));
		ayaNum = Integer.parseInt(i.getStringExtra("ayaNum"));

		addListenerOnButton();
		// The data must be loaded before the adapter below is built, since the adapter is handed
		// quranDataCollection.
		readQuranDetails();
		list = findViewById(R.id.list);



		linearLayoutManager = new LinearLayoutManager(getApplicationContext());
		list.setLayoutManager(linearLayoutManager);
		registerForContextMenu(list);
		// registerForContextMenu is called, but onCreateContextMenu is not overridden here;
		// selection is handled by the touch listener below.
		bindingData=new QuranAdapter(this,quranDataCollection,0, this, this.suraNum);
		list.setAdapter(bindingData);
		// ayaNum is taken as an adapter position directly, so callers pass positions rather than
		// aya numbers.
		list.scrollToPosition(ayaNum);



		list.addOnItemTouchListener(
				new RecyclerItemClickListener(this, list ,new RecyclerItemClickListener.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						// A plain click only changes the selection while action mode is on
						if (mActionMode != null) {
							onListItemSelect(position);
						}
					}

					@Override
					public void onItemLongClick(View view, int position) {
						onListItemSelect(position);
					}
		}));


		// The translation setting feeds both fields; ToggleSuraName then branches on it, so
		// setting values 1 and 3 start with the Arabic name.
		ToggleName = quranTransSet = QuranSettings.toggleTrans(QuranActivity.this);
		ToggleSuraName();

		txtSuraNum 	= findViewById(R.id.hSuraNum);
		txtAyaCount = findViewById(R.id.hNumberofAya);
		txtSuraNum.setText(suraNum+".");
		txtAyaCount.setText("("+QuranMeta.suraAyas[suraNum-1]+")");
		// Stores the starting position at once, so the resume preferences point here even before
		// the first pause.
		CurrentAya(ayaNum);
		/* *************** Slide Drawer Menu for Navigation ************* */
		mDrawerList  = findViewById(R.id.rukuListView);
		// Starting aya of each ruku, one group per sura
		String rukuStr = "1,8;1,8,21,30,40,47,60,62,72,83,87,97,104,113,122,130,142,148,152,164,168,177,183,189,197,211,217,222,229,232,236,243,249,254,258,261,267,274,282,284,287;1,10,21,31,42,55,64,72,81,92,102,110,121,130,144,149,156,173,181,188,201;1,11,15,23,26,34,43,51,57,71,77,88,92,97,101,105,113,116,127,135,142,153,163,172,177;1,6,12,20,27,35,44,51,57,67,78,87,99,101,109,116,121;1,11,21,31,41,51,56,61,71,83,91,95,101,111,122,130,141,145,151,155,166;1,11,26,32,40,48,54,59,65,73,85,94,100,109,127,130,142,148,152,158,163,172,182,189,207;1,11,20,29,38,45,49,59,65,70,76;1,11,17,25,30,38,43,60,67,73,81,90,100,111,119,123,130;1,11,21,31,41,54,61,71,83,93,104,110;1,9,25,36,50,61,69,84,96,110,124;1,7,21,30,36,43,50,58,69,80,94,105,112;1,8,19,27,32,38,44;1,7,13,22,28,35,42,53;1,16,26,45,61,80,100;1,10,22,26,35,41,51,61,66,71,77,84,90,101,111,120,129;1,11,23,31,41,53,61,71,78,85,94,101,112;1,13,18,23,32,45,50,54,60,71,83,102,111;1,16,41,51,66,83,99;1,25,55,77,90,105,116,129,136;1,11,30,42,51,76,94,113;1,11,23,26,34,39,49,58,65,73,79;1,23,33,51,78,93,119;1,11,21,27,35,41,51,58,62,65;1,10,21,35,45,61,78;1,10,34,52,69,105,123,141,160,176,192,228;1,15,32,45,59,67,83,94;1,14,22,29,43,51,61,76,83,89;1,14,23,31,45,52,64,70;1,11,20,28,41,54,61;1,12,20,31,35;1,12,23,31;1,9,21,28,35,41,53,59,69,74;1,12,22,31,37,46,55;1,8,15,27,38,46;1,13,33,51,68,84;1,22,75,114,139,183;1,15,27,41,65,89;1,10,22,32,42,53,64,71,76;1,10,21,28,38,51,61,69,79,86;1,9,19,26,33,45,55;1,10,20,30,54;1,16,26,36,46,57,68,90;1,30,43,60;1,12,22,27,38;1,11,21,27,36;1,12,20,29,39;1,11,18,27,30;1,11,19;1,16,30,46;1,24,47,61;1,28,50;1,26,33,63;1,23,41,56;1,26,46,79;1,39,75,97;1,11,20,26,30;1,7,14,23;1,11,18,25;1,14;1,10,15;1,9,12;1,9,12;1,11,19;1,8,13;1,8,13;1,15,31;1,34,53;1,38,53;1,36,45;1,21,29;1,20,29;1,19,21;1,32,57;1,31,41;1,23,32;1,41,51;1,31,41;1,27,47;1,43;1,30;1,20;1,37;1,26;1,23;1,18;1,20;1,27;1,31;1,21;1,16;1,22;1,12;1,9;1,9;1,20;1,6;1,9;1,9;1,12;1,12;1,9;1,4;1,10;1,6;1,5;1,8;1,4;1,7;1,4;1,6;1,5;1,6;1,7";
		// The string splits on ";" into 114 groups and then on "," into ayas; for sura 1 the group
		// "1,8" gives {"1","8"}.
		rukuArray = rukuStr.split(";")[suraNum-1].split(",");
		mDrawerLayout = findViewById(R.id.drawer_layout);
		addDrawerItems();
	}

	/* *************** Slide Drawer Menu for Navigation ************* */
	private void addDrawerItems() {
		/* ********** Ruku-Wise listing for Slide Drawer ************** */
		String[] rukuItems   = new String[rukuArray.length-1];
		for(int b=0;b<rukuArray.length-1;b++){
			rukuItems[b] = rukuArray[b]+"-"+(Integer.parseInt(rukuArray[b+1])-1)+"["+(b+1)+"]";
		}
		View headerRuku = getLayoutInflater().inflate(R.layout.ruku_header, null);
		mAdapter = new ArrayAdapter<String>(this, R.layout.ruku_item, rukuItems);
		// The header is not selectable, so list positions start at 1 for the first ruku, which is
		// why the click handler subtracts one.
		mDrawerList.addHeaderView(headerRuku, "", false);
		mDrawerList.setAdapter(mAdapter);

		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent,final View view, final int position, long id) {
				// position is shifted by one because of the header view
				int scrollTo = Integer.parseInt(rukuArray[position - 1]);
				// The ruku's starting aya number is its adapter position, one less in suras 1 and 9,
				// which have no bismillah row.
				if(suraNum==1||suraNum==9){
					scrollTo--;
				}
				// The 2 is a pixel offset from the top of the list; the drawer is closed after the
				// scroll is requested.
				linearLayoutManager.scrollToPositionWithOffset(scrollTo, 2);
				mDrawerLayout.closeDrawers();
			}
		});
	}
	/* *************** Slide Drawer Menu for Navigation : End ************* */

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.quran_s_menu, menu);
		return true;
	}

	/**
	 * Each call flips the header between two name forms: with ToggleName 1 or 3 it sets the
	 * Arabic-font name and stores 2, otherwise it sets the other name and stores 1. From 2 a click
	 * gives 1, and from 1 it gives 2.
	 */
	public void ToggleSuraName() {
		txtSuraName = findViewById(R.id.suraNameK);
		if(ToggleName==1||ToggleName==3){
			Typeface font_urdu_nastaleeq = Typeface.createFromAsset(getAssets(), "fonts/arabic_font.ttf");
			txtSuraName.setTypeface(font_urdu_nastaleeq);
			txtSuraName.setText(QuranMeta.SuraNames[suraNum-1]);
			ToggleName = 2;
		}else{
			txtSuraName.setText(QuranMeta.suraNameK[suraNum-1]);
			ToggleName = 1;
		}
	}

	/**
	 * Binds the header widgets; the name view calls ToggleSuraName on each tap.
	 */
	public void addListenerOnButton() {
		imageNext = findViewById(R.id.buttonNext);
		imagePrev = findViewById(R.id.buttonPrev);
		imageIndex = findViewById(R.id.buttonIndex);
		txtSuraName = findViewById(R.id.suraNameK);
		txtSuraName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToggleSuraName();
			}
		});

		//Forward Button
		imageNext.setOnClickListener(new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {
			  int nxSurano = suraNum;
			  // Wraps around, so sura 114 is followed by sura 1.
			  if(suraNum == 114){ nxSurano = 1; }else{ nxSurano++; }

			  Intent surNext = new Intent();
			  surNext.setClass(QuranActivity.this, QuranActivity.class);
			  // Values go in as strings because onCreate reads them with getStringExtra and
			  // parseInt; aya position 0 opens the new sura at its top.
			  surNext.putExtra("suraNum", String.valueOf(nxSurano));
			  surNext.putExtra("ayaNum", String.valueOf(0));
				surNext.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			  startActivity(surNext);
		  }
		});


		//Previous Button
		imagePrev.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
				  int prevSurano = suraNum;
				  // Wraps backwards, so sura 1 leads to sura 114.
				  if(suraNum == 1){ prevSurano = 114; }else{ prevSurano--; }

				  Intent surPrev = new Intent();
				  surPrev.setClass(QuranActivity.this, QuranActivity.class);
				  surPrev.putExtra("suraNum", String.valueOf(prevSurano));
				  surPrev.putExtra("ayaNum", String.valueOf(0));
				  surPrev.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				  startActivity(surPrev);
			  }
			});


		//Index Button
		imageIndex.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			Intent quranIndex = new Intent();
			quranIndex.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			quranIndex.setClass(QuranActivity.this, QuranIndexActivity.class);
			startActivity(quranIndex);
			// This activity finishes so the index screen replaces it rather than sitting above it.
			finish();
		}
		});
	}


	/**
	 * Method readng Resuming prefenences..
	 * */
	@Override
	public void onStart() {
		super.onStart();
		// "current_aya" is stored as "sura:position"; the position is restored only when the saved
		// sura is the one on screen. With the default "1:0" in sura 1 it gives position 0.
		String[] cur_ayanum = pref_settings.getString("current_aya", "1:0").split(":");
		if(cur_ayanum.length>0&&cur_ayanum[0].equals(String.valueOf(suraNum))){
			ayaNum = Integer.parseInt(cur_ayanum[1]);
		}

		//Refreshing ListView
		list.invalidate();
		list=findViewById(R.id.list);
		registerForContextMenu(list);

		// A fresh adapter is set on every start, so each row is bound again after returning from
		// another screen such as the settings.
		bindingData=new QuranAdapter(this,quranDataCollection,0, this, this.suraNum);
		list.setAdapter(bindingData);
		// Runs after the adapter is set, so the restored position is scrolled to in the new
		// adapter.
		linearLayoutManager.scrollToPositionWithOffset(ayaNum, 0);
		bindingData.notifyDataSetChanged();

		ToggleName = quranTransSet = QuranSettings.toggleTrans(this);
		ToggleSuraName();

		txtSuraNum 	= findViewById(R.id.hSuraNum);
		txtAyaCount = findViewById(R.id.hNumberofAya);
		txtSuraNum.setText(suraNum+".");
		txtAyaCount.setText("("+QuranMeta.suraAyas[suraNum-1]+")");
	}

	@Override
	public void onStop() {
		super.onStop();
		// With -1, CurrentAya records the first visible row instead of a given position; onPause
		// does the same.
		CurrentAya(-1);
	}
	@Override
	public void onPause() {
		super.onPause();
		CurrentAya(-1);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Method saving current aya and sura into prefs for resume function
	 * */
	public void CurrentAya(int ayanum){
		int ayanumC = 1;
		try{
			  LinearLayoutManager llm = (LinearLayoutManager) list.getLayoutManager();
			// If nothing is laid out this returns RecyclerView.NO_POSITION (-1), which is stored
			// as is; the fallback 1 is kept only if the lookup throws.
			ayanumC = llm.findFirstVisibleItemPosition();
		}catch(Exception e){}

		//Storing into prefs..
		SharedPreferences.Editor editorAya = pref_settings.edit();
		if(ayanum == -1){
			editorAya.putString("current_aya", suraNum+":"+ayanumC);
			editorAya.putString("resume"+suraNum, ""+ayanumC);

		}else{
			editorAya.putString("current_aya", suraNum+":"+ayanum);
			editorAya.putString("resume"+suraNum, ""+ayanum);

		}

		// commit writes synchronously, so the position is on disk before onStart of a new instance
		// reads it.
		editorAya.commit();
	}


	/* *************************** MENU  ******************************* */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.ic_settings:
				showQuranSettings();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}



	/* *************************** Quran Preference Activity opner ******************************* */
	public void showQuranSettings(){
		Intent intent = new Intent();
		intent.setClass(this, QuranPreferenceAcitivity.class);
		startActivity(intent);
	}


	//Reads the ayas and tafseer texts of the current sura.
	private void readQuranDetails() {

		// Both lists are replaced on each call, so a failed read leaves whatever rows were read
		// before the exception.
		tafseerList = new ArrayList<String>();
		quranDataCollection = new ArrayList<HashMap<String,String>>();
		try{
			//Retrieving data from SQLite
			SQLiteAssetHelper mDbHelper = new SQLiteAssetHelper(this, "qurantafheem.db", null, null);
			 final SQLiteDatabase db = mDbHelper.getWritableDatabase();

			String selectArg[] = {suraNum+""};
			Cursor cursor = db.rawQuery("SELECT ArabicNaksh,translation,Arabic FROM Quran WHERE SuraNo=?", selectArg);
			// Aya numbers come from row order, not from a column: the first row returned becomes
			// aya 1, and both KEY_ID and KEY_AYATH hold the same count.
			int key_num=1;
			while (cursor.moveToNext()) {
				HashMap<String, String> ayaDataMap = new HashMap<String, String>();

				ayaDataMap.put(KEY_ID, key_num+"");
				ayaDataMap.put(KEY_AYATH, key_num+"");
				// Column indexes follow the SELECT order: 0 ArabicNaksh, 1 translation, 2 Arabic.
				ayaDataMap.put(KEY_ARABIC, cursor.getString(0));
				ayaDataMap.put(KEY_TRANSLATION, cursor.getString(1));
				ayaDataMap.put(KEY_ARABIC_OLD, cursor.getString(2));
				key_num++;

				quranDataCollection.add(ayaDataMap);
			}
			cursor.close();

			/* Reading the tafseer texts of the sura */
			Cursor cursorH;
			cursorH = db.rawQuery("SELECT text FROM Tafseer WHERE SuraNo=?", selectArg);
			while (cursorH.moveToNext()) {
				tafseerList.add(cursorH.getString(0));
			}
			cursorH.close();

			db.close();

		}catch (Exception ex){
			// Errors are only printed, so the screen opens with empty or partial lists rather than
			// failing.
			System.out.println("Exception SQL REading :"+ex);
		}
	}


	/* ************************** LONG CLICK FOR AYA / Actionbar   ***************************  */
	private class ActionModeCallback implements ActionMode.Callback {
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			mode.getMenuInflater().inflate(R.menu.quranactivity_c_menu, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			menu.findItem(R.id.ic_copy).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menu.findItem(R.id.ic_bookmark).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

			return true;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			// The selection keys are list indexes, where index i is aya i+1.
			SparseBooleanArray selected = bindingData.getSelectedIds();
			switch (item.getItemId()) {
				case R.id.ic_copy:
						ArrayList<Integer> selectedItemsWords = new ArrayList<Integer>();
						// Only entries still true are collected, and sorting puts the ayas in
						// reading order whatever order they were picked in.
						for (int i = (selected.size() - 1); i >= 0; i--) {
							if (selected.valueAt(i)) {
								// Here we are getting the selected items using loop.
								int selectedKey = selected.keyAt(i);
								selectedItemsWords.add(selectedKey);
							}
						}
					Collections.sort(selectedItemsWords);
					// Type 1 copies Arabic with translation; type 2, below, copies the translation
					// alone.
					ayaCopy(selectedItemsWords, 1);
					mode.finish(); // Finish ActionMode.
					return true;

				case R.id.ic_copy_t:
					ArrayList<Integer> selectedItemsTrans = new ArrayList<Integer>();
					for (int i = (selected.size() - 1); i >= 0; i--) {
						if (selected.valueAt(i)) {
							// Here we are getting the selected items using loop.
							int selectedKey = selected.keyAt(i);
							selectedItemsTrans.add(selectedKey);
						}
					}
					Collections.sort(selectedItemsTrans);
					ayaCopy(selectedItemsTrans, 2);

					mode.finish(); // Finish ActionMode.
					return true;

				case R.id.ic_bookmark:
					int keyAya  = 0;
					// SparseBooleanArray keeps keys in ascending order, so scanning from the end
					// bookmarks the highest selected index; with indexes 2 and 5 selected, aya 6
					// is bookmarked. If nothing is true, index 0 is used.
					for (int i = selected.size() - 1; i >= 0; i--) {
						if (selected.valueAt(i)) {
							// Here we are getting the selected items using loop.
							keyAya = selected.keyAt(i);
							break;
						}
					}

					ayaBookmark(keyAya);

					mode.finish(); // Finish ActionMode.
					return true;

				default:
					return false;
			}
		}


		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Clearing the selection and the field lets the next long click start a new mode.
			bindingData.removeSelection();
			mActionMode = null;
		}
	}


	private void onListItemSelect(int position) {
		boolean enable = false;
		// Resetting the adapter and scrolling back to the clicked row makes the rows draw again
		// with the new selection state.
		list.invalidate();
		list.setAdapter(bindingData);
		linearLayoutManager.scrollToPositionWithOffset(position, 0);
		// Suras 1 and 9 have no separate bismillah row
		int selPosition = (suraNum==9||suraNum==1)? position:position-1;
		bindingData.toggleSelection(selPosition);
		enable = bindingData.getSelectedCount() > 0;

		// The mode starts with the first selected aya and ends when the count drops to zero, which
		// runs onDestroyActionMode.
		if (enable && mActionMode==null) {
			mActionMode = startSupportActionMode(new ActionModeCallback());
		} else if (!enable && mActionMode != null) {
			mActionMode.finish();
		}

		if (mActionMode != null) {
			mActionMode.setTitle(String.valueOf(bindingData.getSelectedCount()) + " selected");
		}
	}


	/* *********** Bookmark current aya *********** */
	public void ayaBookmark(int curpos){
		// The stored string is wrapped in commas so the test matches whole tokens only: ",2:15,"
		// is not found inside ",2:155,". curpos is a 0-based index and is stored as aya curpos+1.
		String bookmark_string_new = bookmark_string;
		bookmark_string_new = ","+bookmark_string_new+",";
		if(bookmark_string_new.indexOf(","+suraNum+":"+(curpos+1)+",")==-1){
			bookmark_string += ","+suraNum+":"+(curpos+1);
			// Trims the commas at each end that appending leaves, so "" plus ",2:3" is stored as
			// "2:3".
			bookmark_string = bookmark_string.replaceAll("(^,*)|(,*$)", "");
			editor.putString("bookmark_string", bookmark_string);
			editor.commit();
		}
		// The toast is shown even when the aya was already bookmarked and nothing was written.
		Toast.makeText(getApplicationContext(),"Bookmarked "+suraNum+":"+(curpos+1),Toast.LENGTH_SHORT).show();
	}

	/* *********** AYA COPY for Selection Long Click *********** */
	public void ayaCopy(ArrayList<Integer> curpos, int textType){
		String textCopy = generateCopyText(curpos, textType);
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		android.content.ClipData clip = android.content.ClipData.newPlainText("ayah", textCopy);
		clipboard.setPrimaryClip(clip);
		Toast.makeText(getApplicationContext(),"Copied to Clipboard",Toast.LENGTH_LONG).show();

	}

	//Support Function for AYA Copy/Paste.
	public String generateCopyText(ArrayList<Integer> curpos, int textType){
		// curpos holds 0-based indexes into quranDataCollection, printed as ayas ci+1. Any
		// exception, such as an index past the list, replaces the whole text with the error
		// message.
		String retString = "Surah  "+suraNum+": "+QuranMeta.suraNameK[suraNum-1]+"\n\n";
		try {
			for (int ci : curpos) {
				retString += "Ayah : " + (ci + 1) + "\n";

				if (textType == 2) {
					// replaceAll removes every digit from the translation text before it is
					// copied.
					retString += (quranDataCollection.get(ci).get(KEY_TRANSLATION) + "\n\n").replaceAll("\\d", "");
				} else {
					// Type 1 uses the Arabic column (KEY_ARABIC_OLD) decoded from HTML by
					// UtilFuncs.fromHtml, then the translation.
					retString += UtilFuncs.fromHtml(quranDataCollection.get(ci).get(KEY_ARABIC_OLD)) + "\n\n";
					retString += (quranDataCollection.get(ci).get(KEY_TRANSLATION) + "\n\n").replaceAll("\\d", "");
				}

			}

				 retString += "(via) Tafheem ul Quran in English";
		}catch(Exception ex){
			retString = "Error Copying. Please retry";
		}

		return retString;
	}

	/* *********** AYA TAFSEER FUNCTION - showing popup with tafseer *********** */
	@SuppressWarnings("deprecation")
	public void OpenTafseer(int curpos){

		/* HTML Version of Tafseer. */
		if (tafseerpopupWindow != null) {
			TextView txtTafseer = tafseerpopupWindow.getContentView().findViewById(R.id.txtTafseer);
			txtTafseer.setText(tafseerList.get(curpos-1));

			txtTafseer.setTextSize(QuranSettings.tfTextSize(this));

			quranMainLayout =  findViewById(R.id.qviewMainLayout);
			tafseerpopupWindow.showAtLocation(quranMainLayout, Gravity.CENTER, 0, 0);
		}
		else{
			// The copy button copies this text, read by Sno, while the view shows the list entry;
			// it is fixed when the popup is built.
			final String tafseertext = readTafseerText(curpos);

			tafseerLinflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup container=(ViewGroup)this.tafseerLinflater.inflate(R.layout.tafseerview,null);

			DisplayMetrics metrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int width = metrics.widthPixels;
			int height = metrics.heightPixels; 
			
			// The popup covers 98% of the width and 94% of the height; on a 1080x1920 display that
			// is 1058x1804, the cast dropping the fractions.
			int width_r = (int)(width * .98);
			int height_r = (int)(height * .94);
			
			// The last argument makes the popup focusable, so the back key goes to it.
			tafseerpopupWindow = new PopupWindow(container,width_r, height_r, true);
			tafseerpopupWindow.setTouchable(true);
			tafseerpopupWindow.setFocusable(true);
			// Taps outside do not dismiss the popup; the close button and the back key do.
			tafseerpopupWindow.setOutsideTouchable(false);
			tafseerpopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				public void onDismiss() {
					// Also on back, so the next OpenTafseer builds a popup that copies its own text.
					tafseerpopupWindow = null;
				}
			});

			final TextView txtTafseer = tafseerpopupWindow.getContentView().findViewById(R.id.txtTafseer);
			txtTafseer.setText(tafseerList.get(curpos-1));

			txtTafseer.setTextSize(QuranSettings.tfTextSize(this));

			ImageButton btnClose = tafseerpopupWindow.getContentView().findViewById(R.id.btnClose);
			btnClose.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Clearing the field after dismiss makes the next OpenTafseer build a new
					// popup.
					tafseerpopupWindow.dismiss();
					tafseerpopupWindow = null;
				}
			});

			ImageButton btnCopy = tafseerpopupWindow.getContentView().findViewById(R.id.btnTCopy);
			btnCopy.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					android.content.ClipData clip = android.content.ClipData.newPlainText("TafseerText", tafseertext);
					clipboard.setPrimaryClip(clip);
					Toast.makeText(getApplicationContext(),"Copied to Clipboard",Toast.LENGTH_LONG).show();
				}
			});

			quranMainLayout =  findViewById(R.id.qviewMainLayout);
			tafseerpopupWindow.showAtLocation(quranMainLayout, Gravity.CENTER, 0, 0);
		}

	}

	//Function reading sql for tafseer text
	public String readTafseerText(int curpos){
		String tafseerHTML="";
		try{
			//Retrieving data from SQLite
			SQLiteAssetHelper mDbHelper = new SQLiteAssetHelper(this, "qurantafheem.db", null, null);
			final SQLiteDatabase db = mDbHelper.getWritableDatabase();

			String selectArg[] = {suraNum+"",curpos+""};
			Cursor cursor = db.rawQuery("SELECT text FROM Tafseer WHERE SuraNo=? and Sno=?", selectArg);

			if (cursor.moveToNext()) {
				tafseerHTML = cursor.getString(0);
			}
			cursor.close();
			db.close();
			}catch (Exception ex){
			System.out.println("Exception SQL REading :"+ex);
		}
		return tafseerHTML;

	}

}
