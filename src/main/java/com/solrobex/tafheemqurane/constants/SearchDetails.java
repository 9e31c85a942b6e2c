package com.solrobex.tafheemqurane.constants;

/**
 * Holds one search hit: the sura number, the aya number and the translation text that the search
 * adapter highlights.
 */
public class SearchDetails {
    private int SuraNo;
    private int AyaNo;
    private String Trasnsaltion;
    public SearchDetails (int SNo,int ANo,String Trans)
    {
        SuraNo=SNo;
        AyaNo=ANo;
        Trasnsaltion=Trans;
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
    public String getTrasnsaltion() {
        return Trasnsaltion;
    }
    public void setTrasnsaltion(String trans) {
        this.Trasnsaltion = trans;
    }
}
