/*
 * Opens the help text, built from HTML by UtilFuncs.fromHtml, inside the about screen's layout and
 * its txtAbout view, under a tinted action bar whose up arrow finishes the activity.
 */
package com.solrobex.tafheemqurane;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.solrobex.tafheemqurane.Utils.UtilFuncs;

/**
 * Shows the help text in the about screen's scrolling layout; the up arrow closes it.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the AppCompat action bar and the inflated
        // views take it up; set later, it would not reach them.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bluebg11));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        setContentView(R.layout.aboutus);
        TextView tv = findViewById(R.id.txtAbout);
        tv.setText(UtilFuncs.fromHtml(getString(R.string.help)));
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item returns false, so the framework goes on handling it in the usual way.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }
}
