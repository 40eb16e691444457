/*
 * Carries a point count and a reason across the binder for consumeSync; writeToParcel and
 * createFromParcel must write and read the same fields in the same order.
 */
package com.cs.bd.luckydog.core.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Points to consume, and what for.
 */
public class ConsumeParamsParcel implements Parcelable {

    public final int mPoint;
    public final String mReason;

    public ConsumeParamsParcel(int point, String reason) {
        mPoint = point;
        mReason = reason;
    }

    @Override
    public int describeContents() {
        // 0 tells the system that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is int and then string; createFromParcel reads them back in that same order,
        // so adding a field means changing both places.
        dest.writeInt(mPoint);
        dest.writeString(mReason);
    }

    public static final Creator<ConsumeParamsParcel> CREATOR = new Creator<ConsumeParamsParcel>() {
        @Override
        public ConsumeParamsParcel createFromParcel(Parcel source) {
            return new ConsumeParamsParcel(source.readInt(), source.readString());
        }

        @Override
        public ConsumeParamsParcel[] newArray(int size) {
            return new ConsumeParamsParcel[size];
        }
    };
}
