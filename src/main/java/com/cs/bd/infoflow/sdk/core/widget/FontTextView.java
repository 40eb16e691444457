/*
 * TextView whose applyFont swaps in the sans-serif typeface while keeping the current bold or
 * italic style.
 */
package com.cs.bd.infoflow.sdk.core.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that takes the SDK's font when asked.
 */
public class FontTextView extends TextView {
    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyFont() {
        // With no typeface set yet, NORMAL is used, so the style falls back to plain.
        setTypeface(Typeface.SANS_SERIF, getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL);
    }
}
