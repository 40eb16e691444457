/*
 * Declares the string keys for four switches and collects them in switchNames so callers can walk
 * all of them from one array.
 */
package com.fennedex.challenge.plus.config;

public class FeatureSwitches {
    public static final String SWITCH_FAST_FINISH_LEVEL = "switch_fast_finish_level";
    public static final String SWITCH_COIN = "set_coin";
    public static final String SWITCH_LEVEL = "set_level";
    public static final String SWITCH_PIGGY_BANK_COIN = "set_piggy_bank_coin";

    /**
     * A new switch needs both a constant above and an entry here, or code that walks this array
     * will not see it.
     */
    public static final String[] switchNames = new String[]{
            SWITCH_FAST_FINISH_LEVEL,
            SWITCH_COIN, SWITCH_LEVEL, SWITCH_PIGGY_BANK_COIN,
    };
}
