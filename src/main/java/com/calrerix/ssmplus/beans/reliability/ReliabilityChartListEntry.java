/*
 * Holds one displayed row of reliability data: carrier, service code, week, reliability figure and
 * average deviation as strings, plus an int color. Because the figures are kept as text, any
 * comparison or arithmetic on them means parsing them first and handling null when a setter was
 * never called.
 */
package com.calrerix.ssmplus.beans.reliability;

public class ReliabilityChartListEntry {
    private String mCarriers;
    private String mServiceCode;
    private String mWeek;
    private String mReliabilityNum;
    private String mAvgDeviation;
    /**
     * Plain int with no conversion, so it defaults to 0 when setmColor was never called.
     */
    private int mColor;
    

    public int getmColor() {
        return mColor;
    }

    public void setmColor(int mColor) {
        this.mColor = mColor;
    }

    public String getmCarriers() {
        return mCarriers;
    }

    public void setmCarriers(String mCarriers) {
        this.mCarriers = mCarriers;
    }

    public String getmServiceCode() {
        return mServiceCode;
    }

    public void setmServiceCode(String mServiceCode) {
        this.mServiceCode = mServiceCode;
    }

    public String getmWeek() {
        return mWeek;
    }

    public void setmWeek(String mWeek) {
        this.mWeek = mWeek;
    }

    public String getmReliabilityNum() {
        return mReliabilityNum;
    }

    public void setmReliabilityNum(String mReliabilityNum) {
        this.mReliabilityNum = mReliabilityNum;
    }

    public String getmAvgDeviation() {
        return mAvgDeviation;
    }

    public void setmAvgDeviation(String mAvgDeviation) {
        this.mAvgDeviation = mAvgDeviation;
    }
}
