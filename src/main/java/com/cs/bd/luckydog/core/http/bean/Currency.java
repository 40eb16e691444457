package com.cs.bd.luckydog.core.http.bean;

import com.google.gson.annotations.SerializedName;

import flow.frame.util.JsonBean;

/**
 * The currency the user's cash is counted in, and the cash.
 */
public class Currency extends JsonBean {
    @SerializedName("code")
    private String mCode;
    @SerializedName("cash")
    private String mCash;
}
