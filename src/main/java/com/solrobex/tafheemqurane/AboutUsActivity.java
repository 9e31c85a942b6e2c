/*
 * Shows the about screen. The about text is an HTML string resource with the version name filled
 * in, and it is rendered into a scrolling TextView. Embedded images in that text are looked up
 * through ImageGetter, and its links can be tapped. The action bar gets a drawable background and
 * an up arrow, and onOptionsItemSelected turns the up arrow into closing the screen.
 */
package com.solrobex.tafheemqurane;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class AboutUsActivity extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
       // The theme is set before super.onCreate and setContentView so that it applies to the views
       // inflated below.
       setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        Drawable d = getResources().getDrawable(R.drawable.bluebg11);
        ActionBar actionBar=getSupportActionBar();
        if(actionBar!=null) {
            actionBar.setBackgroundDrawable(d);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setContentView(R.layout.aboutus);
        TextView tv = findViewById(R.id.txtAbout);
        tv.setVerticalScrollBarEnabled(true);
        String html=getString(R.string.aboutUs, getString(R.string.app_version_name));
        tv.setText(Html.fromHtml(html, new ImageGetter(), null));
        // Without this movement method, links in the rendered HTML would show but would not react
        // to taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Resolves img sources in the about HTML to bundled drawables. Each returned drawable is
     * bounded to its own intrinsic size, so it is drawn at full size.
     */
    private class ImageGetter implements Html.ImageGetter {

        @Override
        public Drawable getDrawable(String source) {
            // map image names used in the about text to drawable resources
            if(source.equals("shanthi_logo.png")){
                Drawable d =  getResources().getDrawable(R.drawable.shanthi_logo);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            } else if(source.equals("logo.png")) {
                Drawable d = getResources().getDrawable(R.drawable.logo);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            }
            // Any other image source gets no drawable from this getter.
            return null;
        }

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
                finish();
            return true;
        }
        // Returning false leaves other menu items to default handling.
        return false;
    }
}
