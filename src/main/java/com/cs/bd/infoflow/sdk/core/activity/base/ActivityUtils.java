package com.cs.bd.infoflow.sdk.core.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

public class ActivityUtils {
    /**
     * Request code of the screens the info flow starts from an activity.
     */
    public static final int REQUEST_CODE = 0x1F1;

    public static Activity findActivity(View view) {
        return view != null ? findActivity(view.getContext()) : null;
    }

    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * -1 (no result wanted) when there is no activity to get the result.
     */
    public static int getRequestCode(Activity activity) {
        return activity != null ? REQUEST_CODE : -1;
    }
}
