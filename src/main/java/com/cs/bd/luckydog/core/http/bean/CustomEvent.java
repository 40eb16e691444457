package com.cs.bd.luckydog.core.http.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One custom event configured on the server: its id, the sequence the app calls it by, and how
 * often a day it may be drawn (0: no limit).
 */
public class CustomEvent {

    @SerializedName("id")
    private int mId;

    @SerializedName("sequence")
    private int mSequence;

    @SerializedName("daily_limit")
    private int mDailyLimit;

    public int getId() {
        return mId;
    }

    public int getSequence() {
        return mSequence;
    }

    public int getDailyLimit() {
        return mDailyLimit;
    }
}
