/*
 * Binds bookmarks to list rows that show the sura number, sura name and aya, and tracks which row
 * positions are selected. Removing a bookmark takes it out of the list and deletes its entry from
 * the "bookmark_string" preference. It does this by editing the string read at construction and
 * committing the result. Selection state is a sparse map keyed by position that holds only
 * selected rows, so its size is the selection count.
 */
package com.solrobex.tafheemqurane;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solrobex.tafheemqurane.constants.QuranMeta;

import java.util.List;
import java.util.regex.Pattern;

class BookmarkAdapter extends ArrayAdapter<Bookmark> {
    List<Bookmark> bookmarks;
    Activity context;
    SharedPreferences settings;
    /**
     * Working copy of the stored comma-separated entries; each call to remove edits it and writes
     * it back.
     */
    String bookmark_string;

    private class ViewHolder {
        TextView ayaNum;
        TextView suraName;
    }

    public BookmarkAdapter(Activity context, int resource, List<Bookmark> bookmarks, SharedPreferences settings) {
        super(context, resource, bookmarks);
        this.context = context;
        this.bookmarks = bookmarks;
        this.settings = settings;

        bookmark_string = settings.getString("bookmark_string", "");
    }

    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and then recycled. The holder caches the two text views so later
        // binds skip the lookups, and the text size is set only here because it never changes.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.bookmark_item, null);
            holder = new ViewHolder();
            holder.suraName = rowView.findViewById(R.id.b_sura_name);
            holder.suraName.setTextSize(20);
            holder.ayaNum = rowView.findViewById(R.id.b_aya_det);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        final Bookmark bookmark = getItem(position);

        // entries that failed to parse are dropped from the list and the stored string
        if (bookmark.getAyaNum() == 0 || bookmark.getSuraNum() == 0) {
            holder.ayaNum.setVisibility(View.GONE);
            remove(bookmark);
        } else {
            // Sura names are indexed from 0, so sura 1 reads index 0.
            holder.suraName.setText("Surah." + bookmark.getSuraNum()+" "+ QuranMeta.suraNameK[bookmark.getSuraNum()-1]);
            holder.ayaNum.setText("" + bookmark.getAyaNum());
            holder.ayaNum.setVisibility(View.VISIBLE);
        }

        // Both branches are needed because a recycled row may still carry the colour of a
        // previously selected position.
        rowView.setBackgroundColor(mSelectedItemsIds.get(position) ? 0x9934B5E4
                : Color.TRANSPARENT);
        return rowView;
    }

    public void remove(Bookmark bookmark) {
        bookmarks.remove(bookmark);

        // Matches the entry's stored text, so one that failed to parse goes too. Wrapping in commas
        // lets the first and last entries match ",s:a," too. E.g. "2:5,3:1" minus 2:5 becomes
        // ",3:1,". Adjacent duplicates lose only one copy per call.
        bookmark_string = ("," + bookmark_string + ",").replaceAll("," + Pattern.quote(bookmark.getPref()) + ",", ",");
        // Strips the leading and trailing commas left by the wrapping. For example, ",3:1,"
        // becomes "3:1", and removing the only entry turns "," into "".
        bookmark_string = bookmark_string.replaceAll("(^,*)|(,*$)", "");

        SharedPreferences.Editor editor = settings.edit();
        editor.putString("bookmark_string", bookmark_string);
        // commit writes the preference before returning, so the stored string is already updated
        // when remove returns.
        editor.commit();

        notifyDataSetChanged();
    }

    public List<Bookmark> getBookmarks() {
        return bookmarks;
    }

    public void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }

    /**
     * Replacing the map clears every selection at once.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void selectView(int position, boolean value) {
        // Only true entries are stored, so getSelectedCount equals the number of selected rows.
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

}
