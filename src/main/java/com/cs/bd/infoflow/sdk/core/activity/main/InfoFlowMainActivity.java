/*
 * Main screen holding the category pager; start builds the intent with the entrance mode, and the
 * lifecycle methods hand resume and pause on to the page on screen.
 */
package com.cs.bd.infoflow.sdk.core.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cs.bd.infoflow.sdk.core.R;

/**
 * The info flow's main screen: one page per category shown in main.
 */
public class InfoFlowMainActivity extends Activity {
    public static final String EXTRA_ENTRANCE = "entrance";

    private InfoFlowViewPager viewPager;

    /**
     * entrance tells how the screen was opened.
     */
    public static void start(Context context, int entrance) {
        Intent intent = new Intent(context, InfoFlowMainActivity.class).putExtra(EXTRA_ENTRANCE, entrance);
        if (!(context instanceof Activity)) {
            // A non-activity context has no task for the new screen, so startActivity needs
            // NEW_TASK there; from an activity the screen joins that activity's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cl_infoflow_activity_main);
        // Looked up in onCreate, before onResume and onPause use it; the layout must contain this
        // id.
        viewPager = findViewById(R.id.cl_infoflow_view_pager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewPager.resumeCurrentPage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        viewPager.pauseCurrentPage();
    }
}
