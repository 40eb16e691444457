package com.fennedex.challenge.plus.wordbank;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The owned purchases found by a query, by sku. */
public class Inventory {
    Map<String, Purchase> mPurchaseMap = new LinkedHashMap<>();

    /** A copy that the caller may change. */
    public List<String> getSkus() {
        return new ArrayList<>(mPurchaseMap.keySet());
    }
}
