package com.cs.bd.infoflow.sdk.core.activity.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cs.bd.infoflow.sdk.core.InfoCategory;

/**
 * Opens the video screen for one item; from an activity with a request code it asks for a result.
 */
public class VideoActivityLauncher {
    public static final String EXTRA_CATEGORY = "category";
    public static final String EXTRA_VIDEO = "video";

    public static void start(Context context, InfoCategory category, String videoJson, int requestCode) {
        Intent intent = new Intent(context, InfoFlowVideoActivity.class)
                .putExtra(EXTRA_CATEGORY, category.ordinal())
                .putExtra(EXTRA_VIDEO, videoJson);
        if (context instanceof Activity && requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
