/*
 * Tracks foreground play time from pause (12) and resume (13) messages and reports it through
 * StatisticsUploader. sessionStart, lastPause and totalPlayTime carry state between calls. A
 * resume after more than ten minutes away reports the accumulated time as word_quit and starts a
 * new word_enter, and the very first resume reports word_enter as well. onDetach adds any stretch
 * still running and reports the total.
 */
package com.fennedex.challenge.plus.handlers;

import android.app.Activity;
import android.os.Message;

import com.fennedex.challenge.plus.statistics.StatisticsUploader;
import com.fennedex.challenge.plus.utils.ActivityModule;

public class PlayTimeHandler extends ActivityModule {
    private long sessionStart;
    private long lastPause;
    private long totalPlayTime;
    private StatisticsUploader uploader;

    @Override
    protected void onAttach() {
        uploader = StatisticsUploader.getInstance(activity);
    }

    @Override
    public boolean handleMessage(Activity context, Message msg) {
        switch (msg.what) {
            case 12:
                markPause();
                break;

            case 13:
                markResume();
                break;

            default:
                return false;
        }

        return true;
    }

    private void markPause() {
        this.lastPause = System.currentTimeMillis();
        // A pause before any resume, or with the clock set back past sessionStart, adds nothing.
        if (sessionStart > 0 && lastPause > sessionStart) {
            totalPlayTime += lastPause - sessionStart;
        }
    }

    private void markResume() {
        final boolean isFirstStart = sessionStart == 0;
        sessionStart = System.currentTimeMillis();

        boolean enter = false;
        if (lastPause > 0) {
            final long interval = sessionStart - lastPause;
            // 10 * 60 * 1000 is 600000 ms. For example, a pause at t followed by a resume at t
            // plus 11 minutes sets enter to true.
            enter = interval > 10 * 60 * 1000;
        }

        if (enter && totalPlayTime > 0) {
            // Milliseconds become whole seconds by integer division, so 95500 ms is reported as
            // "95".
            uploader.upload103Statistics("word_quit", "" + (totalPlayTime / 1000), 0, "");
            uploader.upload103Statistics("word_enter", "", 0, "1");
            uploader.upload101Statistics("word_enter", "", "1", 0, true);
            totalPlayTime = 0;
        }

        // isFirstStart is true only on the very first resume, when sessionStart was still 0.
        if (isFirstStart) {
            uploader.upload103Statistics("word_enter", "", 0, "1");
            uploader.upload101Statistics("word_enter", "", "1", 0, true);
        }
    }

    @Override
    protected void onDetach() {
        if (sessionStart > 0) {
            // Only a stretch still running is added: message 12 has counted one that ended. max keeps
            // a clock moved back from lowering the total.
            if (lastPause < sessionStart) {
                totalPlayTime += Math.max(System.currentTimeMillis() - sessionStart, 0);
            }
            uploader.upload103Statistics("word_quit", "" + (totalPlayTime / 1000), 0, "");
            totalPlayTime = 0;
        }

        super.onDetach();
    }
}
