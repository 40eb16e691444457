/*
 * Runs as a started service that polls on the main thread every CHECK_INTERVAL. On each poll it
 * checks two things: that the app's process is not in the foreground, and that at least
 * SHOW_INTERVAL has passed since the stored "last_mini_windows_shown" time. When both hold, it
 * asks MiniWindowManager for the game window. That stored time is also how the poll decides on a
 * fallback: it reads the time again after showGameWindow, and if the time has not changed, it
 * shows the notification window instead. Setting stopRequested makes the next poll stop the
 * service rather than reschedule.
 */
package com.fennedex.challenge.plus.miniwindows;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.fennedex.challenge.plus.utils.PrefsManager;

import java.util.List;

/**
 * 小窗口服务：应用不在前台时，按间隔在主线程显示游戏小窗口（没有可用的游戏资源时显示通知小窗口）。
 * stopRequested 被置位后服务自行停止。
 */
public class MiniWindowsService extends Service {
    /**
     * Volatile so a write from another thread is seen by the poll on the main thread. Nothing here
     * sets it back to false, so once it is set, every later start stops at its first poll.
     */
    public static volatile boolean stopRequested = false;

    static final long CHECK_INTERVAL = 60 * 1000L; // 每分钟检查一次
    static final long SHOW_INTERVAL = 60 * 60 * 1000L; // 两次显示至少间隔一小时

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (stopRequested) {
                stopSelf();
                return;
            }
            long lastShown = PrefsManager.getInstance().getLong("last_mini_windows_shown", 0L);
            // With the default lastShown of 0, the difference is the whole clock time, so the
            // first background poll passes the interval test.
            if (!isAppInForeground() && System.currentTimeMillis() - lastShown >= SHOW_INTERVAL) {
                MiniWindowManager.getInstance().showGameWindow();
                // An unchanged stored time means showGameWindow recorded no showing, which is what
                // selects the notification window.
                if (PrefsManager.getInstance().getLong("last_mini_windows_shown", 0L) == lastShown) {
                    MiniWindowManager.getInstance().showNotificationWindow();
                }
            }
            // Reschedules only after the stop check has passed, so a stop request ends the chain
            // of polls.
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing first keeps repeated start commands from stacking several parallel poll chains.
        handler.removeCallbacks(check);
        handler.postDelayed(check, CHECK_INTERVAL);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Returns false when the process list is null or has no entry for this package; only
     * IMPORTANCE_FOREGROUND counts as foreground.
     */
    private boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
