/*
 * Exposes the dialog theme's resource id as a plain constant.
 */
package com.fennedex.challenge.plus.utils;

import com.fennedex.challenge.plus.R;

public class Styles {
    public static final int DIALOG_THEME = R.style.DialogTheme;
}
