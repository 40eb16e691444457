package com.cs.bd.luckydog.core.data.bean;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import flow.frame.util.JsonBean;
import flow.frame.util.JsonUtils;

/**
 * The user's credits on the Lucky Dog server: cash (a decimal text) and points.
 */
public class Credits extends JsonBean {

    @SerializedName("cash")
    private String mCash;

    @SerializedName("point")
    private int mPoint;

    /** Null for empty or unparseable input. */
    @Nullable
    public static Credits fromJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                return JsonUtils.fromJson(json, Credits.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getCash() {
        return mCash;
    }

    public int getPoint() {
        return mPoint;
    }
}
