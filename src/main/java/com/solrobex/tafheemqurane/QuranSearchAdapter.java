/*
 * Backs a list of search results that mixes sura-name section headers, stored as plain strings,
 * with matching ayas, stored as SearchDetails, and gives each kind its own row layout.
 * getItemViewType picks the row kind from the item's runtime type. getView inflates or reuses a
 * view of that kind. For aya rows it fills a ViewHolder, marks the search text in red through
 * focusSearchText and fromHtml, and tints the row if its position is in the selection set.
 * toggleSelection, selectView and removeSelection edit that shared SparseBooleanArray and then ask
 * the list to redraw.
 */
package com.solrobex.tafheemqurane;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrobex.tafheemqurane.constants.SearchDetails;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class QuranSearchAdapter extends BaseAdapter {
    // declare inflater
    LayoutInflater inflater;
    ViewHolder holder;
    static final String KEY_ID = "id";
    static final String KEY_AYATH = "sura_det";
    static final String KEY_ARABIC = "arabic";
    static final String KEY_TRANSLATION = "translation";
    ImageView thumb_image;
    int ssize = 0;
    String SearchText;
    private Context quranContext;
    ArrayList<Object> quranDataCollection;
    private SparseBooleanArray mSelectedItemsIds;
    private static final int TYPE_SURAHNAME = 0;
    private static final int TYPE_SEARCHTEXT = 1;

    @Override
    public int getViewTypeCount() {
        // There are two row kinds, headers and ayas, and the list keeps a separate recycle pool
        // for each, so a header view is never handed to an aya row.
        return 2;
    }
    public  QuranSearchAdapter(Activity act, ArrayList<Object> search_results, int size, Context a, String SearchedText)
    {
        SearchText = SearchedText;
        // set reference to context object
        quranContext = a;
        // set reference to current data
        quranDataCollection = search_results;
        // start with no selection
        mSelectedItemsIds = new SparseBooleanArray();
        // set status
        ssize = size;
        // ssize is overwritten at once with the size of the new, empty selection, so it starts at
        // 0 whatever size was passed in.
        ssize = mSelectedItemsIds.size();

        // set on layout inflater
        inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.quranDataCollection.size();
    }

    public Object getItem(int position) {
        return this.quranDataCollection.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        int type = getItemViewType(position);
        // Only aya rows can be clicked; sura headers are disabled.
        return type == TYPE_SEARCHTEXT;
    }
    @Override
    public int getItemViewType(int position) {
        // Any item that is not a SearchDetails is treated as a header, and getView then casts it
        // to String.
        if (getItem(position) instanceof SearchDetails) {
            return TYPE_SEARCHTEXT;
        }
        return TYPE_SURAHNAME;
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder = null;

        if (convertView == null) {
            // inflate the layout
            switch (type) {
                case TYPE_SURAHNAME:
                    convertView = inflater.inflate(R.layout.surasearchsection, parent, false);
                    break;
                case TYPE_SEARCHTEXT:
                    convertView = inflater.inflate(R.layout.quransearchviewer, parent, false);
                    // Only aya rows get a ViewHolder stored in the tag; headers look up their
                    // single TextView on every bind.
                    holder = new ViewHolder(convertView);
                    // store the holder with the view.
                    convertView.setTag(holder);
                    break;
            }
        } else {
            // recycle the already inflated view
            switch (type) {
                case TYPE_SURAHNAME:
                    // no holder is needed here.
                    break;
                case TYPE_SEARCHTEXT:
                    // get holder back...much faster than inflate
                    holder = (ViewHolder) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case TYPE_SEARCHTEXT:
                final SearchDetails tempSearch = (SearchDetails) getItem(position);
                // Setting all values in listview
                holder.qsAyaNumber.setText("" + tempSearch.getAyaNo());
                holder.sSuraNumber = tempSearch.getSuraNo();
                focusSearchText(holder.qsTranslation, tempSearch.getTranslation());
                // Highlight selected rows
                convertView.setBackgroundColor(
                        mSelectedItemsIds.get(position) ? 0x9934B5E4
                                : Color.TRANSPARENT);
                break;
            case TYPE_SURAHNAME:
                // Section header showing the sura name
                TextView qsSuraName = convertView.findViewById(R.id.qsSuraName);
                qsSuraName.setText((String)getItem(position));
                break;
        }




        return convertView;
    }

    public void toggleSelection(int position) {
        // A position with no entry reads as false, so the first toggle selects it and the second
        // one clears it.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public void selectView(int position, boolean value) {
        // Deselecting deletes the key rather than storing false, so the array's size stays equal
        // to the number of selected rows, which getSelectedCount returns.
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);

        ssize = mSelectedItemsIds.size();
        // This forces a redraw so getView applies the new background tint.
        notifyDataSetChanged();
    }

    public void removeSelection() {
        // Replacing the array drops every selection at once.
        mSelectedItemsIds = new SparseBooleanArray();
        ssize = mSelectedItemsIds.size();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        // This returns the live array held by the adapter, so later selection changes show through
        // it.
        return mSelectedItemsIds;
    }

    class ViewHolder {
        TextView qsAyaNumber;
        TextView qsTranslation;
        /**
         * getView sets this from the bound item; it is not shown on screen.
         */
        int sSuraNumber;

        ViewHolder(View v) {
            qsAyaNumber = v.findViewById(R.id.qsAyathNumber);
            qsTranslation = v.findViewById(R.id.qsTranslation);
            if (qsTranslation != null) {
                // The translation size comes from QuranSettings.knTextSize and is applied once,
                // when the row is inflated.
                qsTranslation.setTextSize(QuranSettings.knTextSize(v.getContext()));
            }
        }
    }

    // Highlights every case-insensitive occurrence of the search text in red
    protected void focusSearchText(TextView textView, String Detail) {

        // $0 stands for the whole match, so the original casing is kept: searching "mercy" in
        // "Mercy and mercy" wraps both words, each in its own case.
        String focusedText = "<font color='red'>$0</font>";
        // Pattern.quote makes characters such as '.' or '(' match literally, and (?i) ignores
        // case; String.valueOf turns a null SearchText into "null".
        String startingString = "(?i)" + Pattern.quote(String.valueOf(SearchText));
        String replacedString = Detail.replaceAll(startingString, focusedText);

        // The result is parsed as HTML, so any other markup already in the translation is rendered
        // too.
        textView.setText(fromHtml(replacedString));
    }

    public static Spanned fromHtml(String html) {

        // The flags overload of Html.fromHtml exists from API 24; legacy mode keeps the older
        // parsing behaviour on those devices.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html,Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }

    }
}
