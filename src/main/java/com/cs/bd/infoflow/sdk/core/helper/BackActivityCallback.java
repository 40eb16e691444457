package com.cs.bd.infoflow.sdk.core.helper;

import android.app.Activity;

/**
 * Given by the host: names the activity the info flow goes back to.
 */
public abstract class BackActivityCallback {
    public abstract String getBackActivity(Activity activity);
}
