/*
 * Holds the event list that Gson parses from the server's "events" field and indexes it by
 * sequence the first time it is asked for.
 */
package com.cs.bd.luckydog.core.http.bean;

import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's list of custom events.
 */
public class CustomEventConfig {

    @SerializedName("events")
    private List<CustomEvent> mEvents;

    /**
     * Transient, so Gson neither reads nor writes it; it is built from mEvents on the first call
     * to getEventArray().
     */
    private transient SparseArray<CustomEvent> mEventArray;

    /** The events by sequence. */
    public synchronized SparseArray<CustomEvent> getEventArray() {
        // Built once under the instance lock, so later changes to mEvents are not seen, and a null
        // list gives an empty array.
        if (mEventArray == null) {
            mEventArray = new SparseArray<>();
            if (mEvents != null) {
                for (CustomEvent event : mEvents) {
                    // When two events share a sequence, the later one in the list wins; for
                    // example, ids 7 and then 9 with sequence 3 leave id 9 under key 3.
                    mEventArray.put(event.getSequence(), event);
                }
            }
        }
        return mEventArray;
    }
}
