/*
 * Builds the rows for the sura index list: one row per position from 0 to 113. Each row shows the
 * one-based sura number and two names read from QuranMeta arrays at that position. Recycled row
 * views reuse a view holder stored in the view's tag, so the child views are looked up only when a
 * row is first inflated.
 */
package com.solrobex.tafheemqurane;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.solrobex.tafheemqurane.constants.QuranMeta;

public class QuranIndexAdapter extends BaseAdapter {
    LayoutInflater inflater;

    public QuranIndexAdapter(){

    }

    /**
     * Takes the inflater from the activity; getView relies on it to build new rows.
     */
    public QuranIndexAdapter(Activity context) {
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }



    public View getView(int position, View convertView, ViewGroup parent) {
        QIndexViewHolder holder;
        // A null convertView means a new row is inflated and its holder attached as the tag.
        // Otherwise the recycled view's holder is reused and only the texts are reset.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.suralistview, null);
            holder = new QIndexViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (QIndexViewHolder) convertView.getTag();
        }

        // Positions are zero-based while sura numbers start at 1, so position 0 shows "1" and
        // reads index 0 of both name arrays.
        holder.suraNumber.setText("" + (position + 1));
        holder.arabicName.setText(QuranMeta.SuraNames[position]);
        holder.kannadaName.setText(QuranMeta.suraNameK[position]);

        return convertView;
    }

    class QIndexViewHolder {
        TextView suraNumber;
        AppCompatTextView arabicName;
        TextView kannadaName;

        QIndexViewHolder(View view) {
            suraNumber = view.findViewById(R.id.suraNumber);
            arabicName = view.findViewById(R.id.arabicName);
            kannadaName = view.findViewById(R.id.kannadaName);

            kannadaName.setTextSize(22);

            // The Arabic font is loaded from assets once per inflated row, in the holder's
            // constructor, and not again when a row is recycled.
            Typeface font = Typeface.createFromAsset(
                    view.getContext().getAssets(), "fonts/arabic_font.ttf");
            arabicName.setTypeface(font);
            arabicName.setGravity(Gravity.RIGHT);
        }
    }

    public int getCount() {
        // Fixed at 114 rows, one per sura, so getView only asks for indexes 0 to 113 of the
        // QuranMeta name arrays.
        return 114;
    }

    public Object getItem(int pos) {
        // Rows carry no item objects or ids; the click handler in QuranIndexActivity works from
        // the position alone.
        return null;
    }

    public long getItemId(int pos) {
        return 0;
    }
}
