package com.cs.bd.luckydog.core.activity.slot.strategy;

/**
 * How a slot entrance behaves, by its ab style number.
 */
public enum SlotStrategy {
    DISABLE(0, false),
    NORMAL(1, true);

    private final int mAbStyle;
    private final boolean mAvailable;

    SlotStrategy(int abStyle, boolean available) {
        mAbStyle = abStyle;
        mAvailable = available;
    }

    public int getAbStyle() {
        return mAbStyle;
    }

    public boolean isAvailable() {
        return mAvailable;
    }

    /** DISABLE for an unknown style. */
    public static SlotStrategy getSlotStrategy(int abStyle) {
        for (SlotStrategy strategy : values()) {
            if (strategy.mAbStyle == abStyle) {
                return strategy;
            }
        }
        return DISABLE;
    }
}
