/*
 * Holds one search hit: a sura number, an aya number and the translation text. QuranSearchAdapter
 * tells these rows apart from sura-name headers by this type and reads all three getters. The
 * setters allow the fields to change after construction.
 */
package com.solrobex.tafheemqurane.constants;

public class SearchDetails {
    private int SuraNo;
    private int AyaNo;
    private String Translation;
    public SearchDetails (int SNo,int ANo,String Trans)
    {
        SuraNo=SNo;
        AyaNo=ANo;
        Translation=Trans;
    }
    public int getSuraNo() {
        return SuraNo;
    }
    public void setSuraNo(int suraNum) {
        this.SuraNo = suraNum;
    }
    public int getAyaNo() {
        return AyaNo;
    }
    public void setAyaNo(int ayaNum) {
        this.AyaNo = ayaNum;
    }
    public String getTranslation() {
        return Translation;
    }
    public void setTranslation(String trans) {
        this.Translation = trans;
    }
}
