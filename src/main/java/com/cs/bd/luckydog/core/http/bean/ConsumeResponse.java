package com.cs.bd.luckydog.core.http.bean;

import com.cs.bd.luckydog.core.data.bean.Credits;
import com.google.gson.annotations.SerializedName;

import flow.frame.util.JsonBean;

/**
 * Whether points were consumed, and the credits after it.
 */
public class ConsumeResponse extends JsonBean {
    @SerializedName("success")
    private boolean mSuccess;
    @SerializedName("credits")
    private Credits mCredits;
}
