package com.cs.bd.luckydog.core.http.bean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import flow.frame.util.JsonBean;

/**
 * Goods the user redeemed before that can be redeemed again.
 */
public class GoodsRecovery extends JsonBean {
    @SerializedName("goods")
    private List<JsonObject> mGoods;
}
