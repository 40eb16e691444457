/*
 * Says whether a slot entrance may show for a scene. LuckyDogSdk receives it as JSON from the
 * service and rebuilds it with fromJson. The strategy is kept as its int index instead of the
 * enum, so it survives the JSON round trip, and isAvailable maps it back to a SlotStrategy.
 */
package com.cs.bd.luckydog.core;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cs.bd.luckydog.core.activity.slot.strategy.SlotStrategy;
import com.cs.bd.luckydog.core.data.bean.SlotBean;
import com.cs.bd.luckydog.core.util.Logger;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import flow.frame.util.JsonBean;
import flow.frame.util.JsonUtils;

/**
 * Entrance definition for basic use
 *
 */
public class SlotPossibility extends JsonBean {

    @SerializedName("mBean")
    private SlotBean mBean;

    @SerializedName("mScene")
    private int mScene;

    @SerializedName("mStrategyIdx")
    private int mStrategyIdx;

    @SerializedName("mMsg")
    private String mMsg;

    /**
     * Gson uses this constructor, so fields missing from the JSON keep their defaults: null bean,
     * scene 0 and strategy index 0.
     */
    public SlotPossibility() {
        // For gson
    }

    /**
     * strategy must be non-null. No bean is set, so isAvailable() is false for instances built
     * here.
     */
    public SlotPossibility(int scene, SlotStrategy strategy, String msg) {

        mScene = scene;
        // getAbStyle gives the int kept in JSON; SlotStrategy.getSlotStrategy must map it back to
        // the same strategy for isAvailable to agree.
        mStrategyIdx = strategy.getAbStyle();
        mMsg = msg;

        Logger.d("SlotPossibility", "SlotPossibility: 构建Entrance:", this);

    }

    /**
     * Package-private, so only code in this package can attach a bean.
     */
    SlotPossibility setBean(SlotBean bean) {
        mBean = bean;
        return this;
    }

    public SlotBean getBean() {
        return mBean;
    }

    public int getScene() {
        return mScene;
    }

    public int getStrategyIdx() {
        return mStrategyIdx;
    }

    public boolean isDisabled() {
        return false;
    }

    public boolean isAvailable() {
        // All three conditions must hold: the strategy allows it, a bean is present, and the bean
        // reports itself valid. The && order stops before mBean.isValid when mBean is null.
        SlotStrategy slotStrategy = SlotStrategy.getSlotStrategy(mStrategyIdx);
        return slotStrategy.isAvailable() && mBean != null && mBean.isValid();
    }

    @Nullable
    public static SlotPossibility fromJson(String json) {
        SlotPossibility slotPossibility = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                slotPossibility = JsonUtils.fromJson(json, SlotPossibility.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                Logger.e("SlotPossibility", "from: ", e);
            }
        }
        return slotPossibility;
    }
}
