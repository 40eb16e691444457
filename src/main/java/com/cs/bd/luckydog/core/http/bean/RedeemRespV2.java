package com.cs.bd.luckydog.core.http.bean;

import com.cs.bd.luckydog.core.data.bean.Credits;
import com.google.gson.annotations.SerializedName;

import flow.frame.util.JsonBean;

/**
 * The result of redeeming goods: success, the server's message and the credits after it.
 */
public class RedeemRespV2 extends JsonBean {
    @SerializedName("success")
    private boolean mSuccess;
    @SerializedName("msg")
    private String mMsg;
    @SerializedName("credits")
    private Credits mCredits;
}
