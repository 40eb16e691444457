package com.cs.bd.luckydog.core.data.model;

import com.google.gson.annotations.SerializedName;

import flow.frame.util.JsonBean;

/**
 * One drawn reward: its type ("cash", in cents, or "point") and amount.
 */
public class RewardInfo extends JsonBean {

    @SerializedName("type")
    private String mType;

    @SerializedName("amount")
    private String mAmount;

    public String getType() {
        return mType;
    }

    public String getAmount() {
        return mAmount;
    }
}
