/*
 * Carries a goods id and an account across the binder for onRedeemSync; writeToParcel and
 * createFromParcel must keep the same fields in the same order.
 */
package com.cs.bd.luckydog.core.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What to redeem: the goods and the account it goes to.
 */
public class RedeemParamsParcel implements Parcelable {

    /**
     * Read back first by createFromParcel, as the int written first in writeToParcel.
     */
    public final int mGoodsId;
    public final String mAccount;

    public RedeemParamsParcel(int goodsId, String account) {
        mGoodsId = goodsId;
        mAccount = account;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mGoodsId);
        // The account follows the goods id; createFromParcel reads the string second, so adding a
        // field means changing both methods in step.
        dest.writeString(mAccount);
    }

    public static final Creator<RedeemParamsParcel> CREATOR = new Creator<RedeemParamsParcel>() {
        @Override
        public RedeemParamsParcel createFromParcel(Parcel source) {
            return new RedeemParamsParcel(source.readInt(), source.readString());
        }

        @Override
        public RedeemParamsParcel[] newArray(int size) {
            return new RedeemParamsParcel[size];
        }
    };
}
