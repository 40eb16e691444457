package com.cs.bd.luckydog.core.data.bean;

import com.cs.bd.luckydog.core.http.bean.CustomEvent;
import com.google.gson.annotations.SerializedName;

/**
 * What a slot entrance spins: the event of its scene and the spins used today.
 */
public class SlotBean {

    @SerializedName("mEvent")
    private CustomEvent mEvent;

    @SerializedName("mUsedToday")
    private int mUsedToday;

    public SlotBean(CustomEvent event, int usedToday) {
        mEvent = event;
        mUsedToday = usedToday;
    }

    public CustomEvent getEvent() {
        return mEvent;
    }

    /** An event is set and its daily limit (0: none) is not used up. */
    public boolean isValid() {
        return mEvent != null && (mEvent.getDailyLimit() <= 0 || mUsedToday < mEvent.getDailyLimit());
    }
}
