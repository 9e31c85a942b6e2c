/*
 * Feeds a RecyclerView with the ayahs of one sura, each row showing the ayah number, the Arabic
 * text, a translation whose digit runs open a tafseer note, and ruku and juz markers. The
 * constructor picks this sura's ruku list and page entry out of packed strings by suraNo, then
 * calls MetaPopulate to build lookup maps that onBindViewHolder reads for each ayah. For every
 * sura except 1 and 9 a header row sits at adapter position 0, so getItemCount, getItemViewType
 * and onBindViewHolder all shift by one against quranDataCollection. Selected rows live in a
 * SparseBooleanArray that binding reads by data index; toggleSelection, selectView and
 * removeSelection change it and redraw every row.
 */
package com.solrobex.tafheemqurane;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrobex.tafheemqurane.Utils.UtilFuncs;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuranAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
/**
 * ssize mirrors the selection size after each change; it starts at 0 because the constructor sets
 * it from the new, empty selection.
 */
int ssize=0,suraNo;
    RecyclerView.ViewHolder holder;
    String[] Pages,RukuVals,PageVals;
private Context quranContext;
HashMap<Integer,String> rukuMap,pageMap;
HashMap<String,String> juzuMap;

    ImageView thumb_image;
    private static final int TYPE_HEADER=0;
    private static final int TYPE_ITEM=1;
    static int rukuPos = 0;
    static final String KEY_ID ="id";
    static final String KEY_ARABIC ="arabic";
    static final String KEY_TRANSLATION="translation";
    static final String KEY_AYATH="sura_det";
    LayoutInflater inflater;
    /**
     * Each map is one ayah: KEY_AYATH holds its number as text, KEY_ARABIC and KEY_TRANSLATION
     * hold markup passed through fromHtml; the list index is the data index used for selection.
     */
    List<HashMap<String, String>> quranDataCollection;
    /**
     * Holds only selected positions with the value true; deselected positions are deleted rather
     * than set false, so size() equals the number of selected rows.
     */
    private SparseBooleanArray mSelectedItemsIds;

    public QuranAdapter(Activity activity,
                        List<HashMap<String, String>> quranDataObject,
                       int isSelect,Context context,int suraNo) {
        this.suraNo=suraNo;
        this.quranContext=context;
        quranDataCollection=quranDataObject;
       mSelectedItemsIds=new SparseBooleanArray();
        ssize=isSelect;
        ssize=mSelectedItemsIds.size();
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
// Each ";" group lists ayah numbers where a ruku starts, and MetaPopulate uses its last number
// only as the end bound of the previous ruku. suraNo picks the group, so it must lie between 1 and
// the number of groups or the indexing throws.
RukuVals="1,8;1,8,21,30,40,47,60,62,72,83,87,97,104,113,122,130,142,148,152,164,168,177,183,189,197,211,217,222,229,232,236,243,249,254,258,261,267,274,282,284,287;1,10,21,31,42,55,64,72,81,92,102,110,121,130,144,149,156,173,181,188,201;1,11,15,23,26,34,43,51,57,71,77,88,92,97,101,105,113,116,127,135,142,153,163,172,177;1,6,12,20,27,35,44,51,57,67,78,87,99,101,109,116,121;1,11,21,31,41,51,56,61,71,83,91,95,101,111,122,130,141,145,151,155,166;1,11,26,32,40,48,54,59,65,73,85,94,100,109,127,130,142,148,152,158,163,172,182,189,207;1,11,20,29,38,45,49,59,65,70,76;1,11,17,25,30,38,43,60,67,73,81,90,100,111,119,123,130;1,11,21,31,41,54,61,71,83,93,104,110;1,9,25,36,50,61,69,84,96,110,124;1,7,21,30,36,43,50,58,69,80,94,105,112;1,8,19,27,32,38,44;1,7,13,22,28,35,42,53;1,16,26,45,61,80,100;1,10,22,26,35,41,51,61,66,71,77,84,90,101,111,120,129;1,11,23,31,41,53,61,71,78,85,94,101,112;1,13,18,23,32,45,50,54,60,71,83,102,111;1,16,41,51,66,83,99;1,25,55,77,90,105,116,129,136;1,11,30,42,51,76,94,113;1,11,23,26,34,39,49,58,65,73,79;1,23,33,51,78,93,119;1,11,21,27,35,41,51,58,62,65;1,10,21,35,45,61,78;1,10,34,52,69,105,123,141,160,176,192,228;1,15,32,45,59,67,83,94;1,14,22,29,43,51,61,76,83,89;1,14,23,31,45,52,64,70;1,11,20,28,41,54,61;1,12,20,31,35;1,12,23,31;1,9,21,28,35,41,53,59,69,74;1,12,22,31,37,46,55;1,8,15,27,38,46;1,13,33,51,68,84;1,22,75,114,139,183;1,15,27,41,65,89;1,10,22,32,42,53,64,71,76;1,10,21,28,38,51,61,69,79,86;1,9,19,26,33,45,55;1,10,20,30,54;1,16,26,36,46,57,68,90;1,30,43,60;1,12,22,27,38;1,11,21,27,36;1,12,20,29,39;1,11,18,27,30;1,11,19;1,16,30,46;1,24,47,61;1,28,50;1,26,33,63;1,23,41,56;1,26,46,79;1,39,75,97;1,11,20,26,30;1,7,14,23;1,11,18,25;1,14;1,10,15;1,9,12;1,9,12;1,11,19;1,8,13;1,8,13;1,15,31;1,34,53;1,38,53;1,36,45;1,21,29;1,20,29;1,19,21;1,32,57;1,31,41;1,23,32;1,41,51;1,31,41;1,27,47;1,43;1,30;1,20;1,37;1,26;1,23;1,18;1,20;1,27;1,31;1,21;1,16;1,22;1,12;1,9;1,9;1,20;1,6;1,9;1,9;1,12;1,12;1,9;1,4;1,10;1,6;1,5;1,8;1,4;1,7;1,4;1,6;1,5;1,6;1,7".split(";")[this.suraNo-1].split(",");
// Each ";" group is a "sura,ayah" pair; the group at suraNo-1 is split into its two numbers, which
// MetaPopulate reads into pageMap.
PageVals="1,1;2,1;2,6;2,17;2,25;2,30;2,38;2,49;2,58;2,62;2,70;2,77;2,84;2,89;2,94;2,102;2,106;2,113;2,120;2,127;2,135;2,142;2,146;2,154;2,164;2,170;2,177;2,182;2,187;2,191;2,197;2,203;2,211;2,216;2,220;2,225;2,231;2,234;2,238;2,246;2,249;2,253;2,257;2,260;2,265;2,270;2,275;2,282;2,283;3,1;3,10;3,16;3,23;3,30;3,38;3,46;3,53;3,62;3,71;3,78;3,84;3,92;3,101;3,109;3,116;3,122;3,133;3,141;3,149;3,154;3,158;3,166;3,174;3,181;3,187;3,195;4,1;4,7;4,12;4,15;4,20;4,24;4,27;4,34;4,38;4,45;4,52;4,60;4,66;4,75;4,80;4,87;4,92;4,95;4,102;4,106;4,114;4,122;4,128;4,135;4,141;4,148;4,155;4,163;4,171;4,176;5,3;5,6;5,10;5,14;5,18;5,24;5,32;5,37;5,42;5,46;5,51;5,58;5,65;5,71;5,77;5,83;5,90;5,96;5,104;5,109;5,114;6,1;6,9;6,19;6,28;6,36;6,45;6,53;6,60;6,69;6,74;6,82;6,91;6,95;6,102;6,111;6,119;6,125;6,132;6,138;6,143;6,147;6,152;6,158;7,1;7,12;7,23;7,31;7,38;7,44;7,52;7,58;7,68;7,74;7,82;7,88;7,96;7,105;7,121;7,131;7,138;7,144;7,150;7,156;7,160;7,164;7,171;7,179;7,188;7,196;8,1;8,9;8,17;8,26;8,34;8,41;8,46;8,53;8,62;8,70;9,1;9,7;9,14;9,21;9,27;9,32;9,37;9,41;9,48;9,55;9,62;9,69;9,73;9,80;9,87;9,94;9,100;9,107;9,112;9,118;9,123;10,1;10,7;10,15;10,21;10,26;10,34;10,43;10,54;10,62;10,71;10,79;10,89;10,98;10,107;11,6;11,13;11,20;11,29;11,38;11,46;11,54;11,63;11,72;11,82;11,89;11,98;11,109;11,118;12,5;12,15;12,23;12,31;12,38;12,44;12,53;12,64;12,70;12,79;12,87;12,96;12,104;13,1;13,6;13,14;13,19;13,29;13,35;13,43;14,6;14,11;14,19;14,25;14,34;14,43;15,1;15,16;15,32;15,52;15,71;15,91;16,7;16,15;16,27;16,35;16,43;16,55;16,65;16,73;16,80;16,88;16,94;16,103;16,111;16,119;17,1;17,8;17,18;17,28;17,39;17,50;17,59;17,67;17,76;17,87;17,97;17,105;18,5;18,16;18,21;18,28;18,35;18,46;18,54;18,62;18,75;18,84;18,98;19,1;19,12;19,26;19,39;19,52;19,65;19,77;19,96;20,13;20,38;20,52;20,65;20,77;20,88;20,99;20,114;20,126;21,1;21,11;21,25;21,36;21,45;21,58;21,73;21,82;21,91;21,102;22,1;22,6;22,16;22,24;22,31;22,39;22,47;22,56;22,65;22,73;23,1;23,18;23,28;23,43;23,60;23,75;23,90;23,105;24,1;24,11;24,21;24,28;24,32;24,37;24,44;24,54;24,59;24,62;25,3;25,12;25,21;25,33;25,44;25,56;25,68;26,1;26,20;26,40;26,61;26,84;26,112;26,137;26,160;26,184;26,207;27,1;27,14;27,23;27,36;27,45;27,56;27,64;27,77;27,89;28,6;28,14;28,22;28,29;28,36;28,44;28,51;28,60;28,71;28,78;28,85;29,7;29,15;29,24;29,31;29,39;29,46;29,53;29,64;30,6;30,16;30,25;30,33;30,42;30,51;31,1;31,12;31,20;31,29;32,1;32,12;32,21;33,1;33,7;33,16;33,23;33,31;33,36;33,44;33,51;33,55;33,63;34,1;34,8;34,15;34,23;34,32;34,40;34,49;35,4;35,12;35,19;35,31;35,39;35,45;36,13;36,28;36,41;36,55;36,71;37,1;37,25;37,52;37,77;37,103;37,127;37,154;38,1;38,17;38,27;38,43;38,62;38,84;39,6;39,11;39,22;39,32;39,41;39,48;39,57;39,68;39,75;40,8;40,17;40,26;40,34;40,41;40,50;40,59;40,67;40,78;41,1;41,12;41,21;41,30;41,39;41,47;42,1;42,11;42,16;42,23;42,32;42,45;42,52;43,11;43,23;43,34;43,48;43,61;43,74;44,1;44,19;44,40;45,1;45,14;45,23;45,33;46,6;46,15;46,21;46,29;47,1;47,12;47,20;47,30;48,1;48,10;48,16;48,24;48,29;49,5;49,12;50,1;50,16;50,36;51,7;51,31;51,52;52,15;52,32;53,1;53,27;53,45;54,7;54,28;54,50;55,17;55,41;55,68;56,17;56,51;56,77;57,4;57,12;57,19;57,25;58,1;58,7;58,12;58,22;59,4;59,10;59,17;60,1;60,6;60,12;61,6;62,1;62,9;63,5;64,1;64,10;65,1;65,6;66,1;66,8;67,1;67,13;67,27;68,16;68,43;69,9;69,35;70,11;70,40;71,11;72,1;72,14;73,1;73,20;74,18;74,48;75,20;76,6;76,26;77,20;78,1;78,31;79,16;80,1;81,1;82,1;83,7;83,35;85,1;86,1;87,16;89,1;89,24;91,1;92,15;95,1;97,1;98,8;100,10;103,1;106,1;109,1;112,1".split(";")[this.suraNo-1].split(",");
//Populate A Ruk HashMap And a Page Hash Map
rukuMap=new HashMap<>();
juzuMap=new HashMap<>();
pageMap=new HashMap<>();
        // Must run after the three maps exist and both arrays are filled, since MetaPopulate reads
        // the arrays and writes into the maps.
        MetaPopulate();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
       // The type comes from getItemViewType; the header layout gets a holder with no fields to
       // bind.
       if (viewType==TYPE_ITEM) {
                View row;
                row = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.quranviewer, parent, false);
                viewHolder = new QuranViewHolder(row);
            } else if (viewType == TYPE_HEADER) {
               View row2=LayoutInflater.from(parent.getContext()).inflate(
                       R.layout.bismi_header, parent, false);
                viewHolder=new QuranHeadrHolder(row2);
            } else {
                // getItemViewType only returns the two known types, so reaching this branch means
                // the two methods disagree.
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
            }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every sura except 1 and 9 has a header row in front of its ayahs
        if (this.suraNo != 1 && this.suraNo != 9) {
            // After this shift position is the index into quranDataCollection; a header holder
            // gets -1 here but is skipped by the instanceof check below.
            position=position-1;

        }
        if (holder instanceof QuranViewHolder) {
            QuranViewHolder qholder=(QuranViewHolder)holder;
            // parseInt throws NumberFormatException if the stored value is not an integer.
            int qSno=Integer.parseInt(quranDataCollection.get(position).get(KEY_AYATH));
            qholder.qAyaNumber.setText(qSno+"");
            qholder.qArabic.setText(UtilFuncs.fromHtml(quranDataCollection.get(position).get(KEY_ARABIC)));
            setTextViewHTML(qholder.qTranslation,quranDataCollection.get(position).get(KEY_TRANSLATION));
            // rukuMap holds only ayahs that open a ruku, so for the rest ruk is null and qMetaInfo
            // shows empty text.
            String ruk=rukuMap.get(qSno);

            // The key must match the "sura,ayah" form MetaPopulate writes; only the first ayah of
            // a juz gets a marker, and the view is hidden otherwise because a recycled holder may
            // still show an older one.
            String juzu=juzuMap.get(this.suraNo+","+qSno);
            if(juzu!=null) {
                qholder.juzHolder.setText(juzu);
                qholder.juzHolder.setVisibility(View.VISIBLE);
            } else
                { qholder.juzHolder.setVisibility(View.GONE); }
            qholder.qMetaInfo.setText(ruk);
            // Selection is read by data index, so a position passed to toggleSelection highlights
            // the ayah at that index; selected rows get a translucent colour with alpha 0x99.
            int bgcolor = mSelectedItemsIds.get(position) ?  0x9934B5E4: Color.TRANSPARENT;
            qholder.qItemViewer.setBackgroundColor(bgcolor);


        }
    }

    @Override
    public long getItemId(int i) {
        // The adapter position doubles as the item id.
        return i;
    }




    @Override
    public int getItemCount() {
        if (this.suraNo != 1 && this.suraNo != 9) {
        // One extra slot for the header row.
        return quranDataCollection.size()+1;
    } else { return quranDataCollection.size(); }
    }



@Override
    public int getItemViewType(int position){
    // The header exists only at position 0 and only for suras that have one.
    if((position==0) && (this.suraNo != 1 && this.suraNo != 9)) {
            return TYPE_HEADER;
        } else {
        return TYPE_ITEM;
    }

}

/**
 * Reads text sizes, font and translation toggle from QuranSettings when the holder is created, so
 * holders created earlier keep the old values until new ones are made.
 */
class QuranViewHolder extends RecyclerView.ViewHolder {
    TextView qAyaNumber, qArabic,qTranslation,qMetaInfo,juzHolder;

    public RelativeLayout qItemViewer;



    QuranViewHolder(View itemView) {
        super(itemView);
        qAyaNumber = itemView.findViewById(R.id.qAyathNumber);
        qArabic = itemView.findViewById(R.id.qArabic);
        qTranslation=itemView.findViewById(R.id.qTranslation);
        qMetaInfo=itemView.findViewById(R.id.qMetaInfo);
        qItemViewer=itemView.findViewById(R.id.qItemViewer);
        juzHolder=itemView.findViewById(R.id.juzTxt);
        qTranslation.setTextSize(QuranSettings.knTextSize(itemView.getContext()));
            String fontName=QuranSettings.getFontName(itemView.getContext());
            // Each new holder loads its own Typeface from the assets fonts folder under the name
            // taken from settings.
            Typeface font = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/" + fontName);
        qArabic.setTextSize(QuranSettings.arTextSize(itemView.getContext()));
        qArabic.setGravity(Gravity.RIGHT);
            qArabic.setTypeface(font);
        // 1 hides the translation, 2 hides the Arabic text
        int trnsType=QuranSettings.toggleTrans(itemView.getContext());
        // Any other value leaves both texts visible.
        if(trnsType==1) {
            qTranslation.setVisibility(View.GONE);
        } else if(trnsType==2) {
            qArabic.setVisibility(View.GONE);
        }
    }
}
    public void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }

    /**
     * Storing true and deleting on false keeps getSelectedCount equal to the number of selected
     * rows; notifyDataSetChanged rebinds every row so highlights refresh.
     */
    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);

        ssize=mSelectedItemsIds.size();
        notifyDataSetChanged();
    }

    public void removeSelection() {
        // A fresh array replaces the old one, so a reference returned earlier by getSelectedIds
        // keeps its old entries.
        mSelectedItemsIds = new SparseBooleanArray();
        ssize=mSelectedItemsIds.size();
        notifyDataSetChanged();



    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        // Returns the live array itself, so later calls to selectView show up in it.
        return mSelectedItemsIds;
    }


    /**
     * start and end bound the matched digits; on tap, txt is parsed back to an int, which always
     * succeeds for a match of one to three digits, and quranContext must be a QuranActivity or the
     * cast throws.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final int start, final int end, final String txt)    {
         ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                int tSelected=Integer.parseInt(txt);
                ((QuranActivity)quranContext).OpenTafseer(tSelected);
            }
        };
        strBuilder.setSpan(clickableSpan, start, end, 0);
        strBuilder.removeSpan(txt);
    }

    protected void setTextViewHTML(TextView text, String html)
    {
        CharSequence sequence = UtilFuncs.fromHtml(html);
       // Each run of up to three digits in the shown text becomes a separate link. For example
       // "1234" yields "123" and "4".
       Matcher m = Pattern.compile("\\d{1,3}").matcher(sequence);
        // The builder copies the same converted text the matcher scans, so match offsets line up
        // with span positions.
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);



         while (m.find()){
            makeLinkClickable(strBuilder, m.start(), m.end(), m.group());
        }
        text.setText(strBuilder);
        // Without LinkMovementMethod the TextView does not pass taps to its ClickableSpans.
        text.setMovementMethod(LinkMovementMethod.getInstance());


    }
    /**
     * Holder for the header layout; nothing is bound to it.
     */
    class QuranHeadrHolder extends RecyclerView.ViewHolder {


        public QuranHeadrHolder(View itemView) {
            super(itemView);
        }

    }
    /**
     * Builds the three lookup maps from RukuVals, the juz table and PageVals. For sura 1, RukuVals
     * is {"1","8"}, giving rukuMap {1 → "Rukū 1/1 Āyah 1-7"}.
     */
    void MetaPopulate() {

        // Stops one short because each range ends at the next start minus one; for sura 2 the list
        // has 41 numbers, so the first entry is "Rukū 1/40 Āyah 1-7".
        for(int a=0;a<RukuVals.length-1;a++) {
            int b=Integer.parseInt(RukuVals[a]);
            rukuMap.put(b,"Rukū "+(a+1)+"/"+(RukuVals.length-1)+" Āyah "+RukuVals[a]+"-"+((Integer.parseInt(RukuVals[a+1]))-1));
        }
        // "sura,ayah" where each juz begins
        String[] juzo="1,1;2,142;2,253;3,93;4,24;4,148;5,82;6,111;7,88;8,41;9,93;11,6;12,53;15,1;17,1;18,75;21,1;23,1;25,21;27,56;29,46;33,31;36,28;39,32;41,47;46,1;51,31;58,1;67,1;78,1".split(";");
        for (int s=0;s<juzo.length;s++){
            // The juz number is the group's position plus one, so "2,142" maps to "2".
            juzuMap.put(juzo[s],""+(s+1));
        }
          // PageVals holds two numbers, so this runs once and maps the first to "Page 1"; for
          // suraNo 3 the group "2,6" gives pageMap {2 → "Page 1"}.
          for(int p=0;p<PageVals.length-1;p++){
        int pg=Integer.parseInt(PageVals[p]);
              pageMap.put(pg,"Page "+(p+1));
          }
    }


}
