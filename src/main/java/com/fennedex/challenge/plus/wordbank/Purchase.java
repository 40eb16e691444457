/*
 * Parses one purchase's JSON into its fields once, in the constructor, and keeps the raw JSON and
 * its signature with them; the getters only read those fields.
 */
package com.fennedex.challenge.plus.wordbank;

import org.json.JSONException;
import org.json.JSONObject;

/** One purchase as Play reports it: its JSON and the signature of that JSON. */
public class Purchase {
    String mItemType;  // "inapp" or "subs"
    String mOrderId;
    String mPackageName;
    String mSku;
    String mToken;
    String mOriginalJson;
    String mSignature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        // Malformed JSON makes the JSONObject constructor throw JSONException, so no Purchase is
        // built from it.
        JSONObject o = new JSONObject(mOriginalJson);
        mOrderId = o.optString("orderId");
        mPackageName = o.optString("packageName");
        mSku = o.optString("productId");
        // Reads the token key first and falls back to purchaseToken when token is absent.
        mToken = o.optString("token", o.optString("purchaseToken"));
        mSignature = signature;
    }

    public String getItemType() {
        return mItemType;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getSku() {
        return mSku;
    }

    public String getToken() {
        return mToken;
    }
}
