/*
 * Holds a static table of in-app product ids with their types and prices. The table is a flat
 * string array, so callers index it in steps of five instead of using a record type.
 */
package com.fennedex.challenge.plus.config;

/**
 * Entry k starts at index 5k, so its id is at 5k, its type at 5k+1 and its price at 5k+2. For
 * example, the third entry, the 400-coin pack, starts at index 10 with type "1" at 11 and "$1.99"
 * at 12. The table has 23 entries, which makes 115 strings. Type "2" is used only by the ids
 * containing "_vip_". That is the same prefix MainProcessService looks for when it checks owned
 * subscriptions, so a renamed VIP id would stop matching there.
 */
public class ProductCatalog {
    // Groups of five: product id, product type, default price, "0", "0"
    public static final String[] products = {
            "com.fennedex.challenge.plus_starter.pack", "0", "$2.99", "0", "0",
            "com.fennedex.challenge.plus_removeads.pack", "0", "$2.99", "0", "0",
            "com.fennedex.challenge.plus_coins_400.pack", "1", "$1.99", "0", "0",
            "com.fennedex.challenge.plus_coins_1250.pack", "1", "$4.99", "0", "0",
            "com.fennedex.challenge.plus_coins_3200.pack", "1", "$9.99", "0", "0",
            "com.fennedex.challenge.plus_coins_7000.pack", "1", "$19.99", "0", "0",
            "com.fennedex.challenge.plus_coins_20000.pack", "1", "$49.99", "0", "0",
            "com.fennedex.challenge.plus_remote_test.pack", "1", "$99.99", "0", "0",

            "com.fennedex.challenge.plus_offer.pack", "0", "$0.99", "0", "0",
            "com.fennedex.challenge.plus_offer2.pack", "0", "$1.99", "0", "0",
            "com.fennedex.challenge.plus_offer3.pack", "0", "$3.99", "0", "0",
            "com.fennedex.challenge.plus_vip_1month_new", "2", "$12.99", "0", "0",
            "com.fennedex.challenge.plus_vip_6month_new", "2", "$59.99", "0", "0",
            "com.fennedex.challenge.plus_vip_12month", "2", "$95.99", "0", "0",

            "com.fennedex.challenge.plus_pigbank_small", "1", "$0.99", "0", "0",
            "com.fennedex.challenge.plus_pigbank_big", "1", "$1.99", "0", "0",

            "com.fennedex.challenge.plus_vip_1month_special", "2", "$6.99", "0", "0",
            "com.fennedex.challenge.plus_vip_6month_special", "2", "$29.99", "0", "0",
            "com.fennedex.challenge.plus_vip_12month_special", "2", "$47.99", "0", "0",

            "com.fennedex.challenge.plus_pigbank_big_45", "1", "$2.99", "0", "0",
            "com.fennedex.challenge.plus_pigbank_small_50", "1", "$4.99", "0", "0",
            "com.fennedex.challenge.plus_pigbank_big_150", "1", "$9.99", "0", "0",
            "com.fennedex.challenge.plus_vip_1week_new", "2", "$8.99", "0", "0",
    };
}
