/*
 * Shows one tafseer entry in a window sized to 90% of the screen. onCreate reads the sura and
 * tafseer numbers from String extras, and readTafseerText looks up the matching text in the
 * qurantafheem.db database. If nothing is found, or the read fails, the view shows empty text.
 */
package com.solrobex.tafheemqurane;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solrobex.prepopdb.dbhelper.SQLiteAssetHelper;

public class TafseerViewActivity  extends AppCompatActivity {
    int suraNum;
    int tafseerNo;

    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        Intent intent1 = getIntent();
        String messSuraNo = intent1.getStringExtra("suraNum");
        // parseInt throws if the extra is missing or not numeric.
        suraNum = Integer.parseInt(messSuraNo);
        String messTafseerNo = intent1.getStringExtra("tafseerNo");
        tafseerNo = Integer.parseInt(messTafseerNo);


        // Size the window to 90% of the screen
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // For example, a 1080x1920 display gives a 972x1728 window.
        getWindow().setLayout((int) (width * .9), (int) (height * .9));

        setContentView(R.layout.tafseerview);
        TextView QuranTafheemTextView = findViewById(R.id.txtTafseer);
        String tafseerText = readTafseerText();
        QuranTafheemTextView.setText(tafseerText);
        QuranTafheemTextView.setVerticalScrollBarEnabled(true);
    }

    public String readTafseerText(){
        String tafseerText = "";

        try {
            SQLiteAssetHelper helper;
            SQLiteDatabase db;

            // This opens the qurantafheem.db database through SQLiteAssetHelper.
            helper = new SQLiteAssetHelper(TafseerViewActivity.this, "qurantafheem.db", null, null);
            db = helper.getWritableDatabase();

            // The numbers are passed as bound parameters, with Sno matched against tafseerNo.
            Cursor c = db.rawQuery
                    ("SELECT text FROM Tafseer WHERE SuraNo=? and Sno=?",
                            new String[]{""+suraNum, ""+tafseerNo}
                    );

            // Only the first matching row is used; with no match, the result stays "".
            if (c.moveToNext()) {
                tafseerText = c.getString(0);
            }
            c.close();

            db.close();

        } catch (Exception e) {
            // Errors are printed and swallowed, and the caller gets whatever text was read before
            // the failure.
            System.out.println("Exception SQL REading :"+e);
        }
        return tafseerText;
    }
}
