/*
 * Holds one bookmarked position as a sura number and an aya number parsed from stored text such as
 * "2:255". It keeps that text so the entry can be removed from storage later, and it orders
 * bookmarks by sura and then by aya.
 */
package com.solrobex.tafheemqurane;

import java.util.Comparator;

public class Bookmark {
    private int suraNum;
    private int ayaNum;
    private String pref = "";

    public Bookmark(){}

    public Bookmark(String pref){
        this.pref = pref;
        // A part that fails to parse leaves its field at 0. For example, "5" sets sura 5 and then
        // finds no second part, so aya stays 0, while "" leaves both fields at 0.
        try{
            String[] parts = pref.split(":");
            suraNum=Integer.parseInt(parts[0]);
            ayaNum=Integer.parseInt(parts[1]);
        }catch (Exception e){

        }
    }

    public static class CompareAya implements Comparator<Bookmark> {

        @Override
        public int compare(Bookmark o1, Bookmark o2) {
            // For example, 2:255 against 2:10 gives 245, so 2:10 sorts first. Bookmarks in
            // different suras compare by sura alone.
            return (o1.suraNum==o2.suraNum)?o1.ayaNum-o2.ayaNum:o1.suraNum-o2.suraNum;
        }
    }

    /** The stored text this bookmark was read from, e.g. "2:255". */
    public String getPref() {
        return pref;
    }

    public int getSuraNum() {
        return suraNum;
    }

    public void setSuraNum(int suraNum) {
        this.suraNum = suraNum;
    }

    public int getAyaNum() {
        return ayaNum;
    }

    public void setAyaNum(int ayaNum) {
        this.ayaNum = ayaNum;
    }
}
