package com.fennedex.challenge.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The game started as Android starts it, under Robolectric, for the start command and the app's
 * tests (which run with {@code @Config(application = GameRun.DeviceApplication.class)}).
 */
public class GameRun {
    /** The game's application on a device, which has a launcher (the statistics read its package). */
    public static class DeviceApplication extends GameApplication {
        @Override
        public void onCreate() {
            handler(this, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), "com.example.launcher");
            super.onCreate();
        }
    }

    /** From now on the package pkg takes the intent. */
    public static void handler(Context context, Intent intent, String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** Launches GameActivity with the intent (null: the launcher's) and runs what is due. */
    public static ActivityController<GameActivity> start(Intent intent) {
        UnityPlayer.sentMessages.clear();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        idle(Duration.ZERO);
        return controller;
    }

    public static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Runs the main looper, letting worker threads go on, until done or the time is up; asserts done. */
    public static void await(BooleanSupplier done, Duration limit) throws InterruptedException {
        for (long i = 0; i < limit.toMillis() / 20 && !done.getAsBoolean(); i++) {
            idle(Duration.ZERO);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Every JSON message with this what that Unity's object go got so far, oldest first. */
    public static List<JSONObject> unityAll(String go, int what) {
        List<JSONObject> found = new ArrayList<>();
        try {
            for (String[] m : new ArrayList<>(UnityPlayer.sentMessages)) {
                JSONObject json = new JSONObject(m[2]);
                if (m[0].equals(go) && json.getInt("what") == what) {
                    found.add(json);
                }
            }
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        return found;
    }

    /** The last message with this what that Unity's object go got, or null. */
    public static JSONObject unity(String go, int what) {
        List<JSONObject> found = unityAll(go, what);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** Waits (5 s at most) until go got count messages with this what, which replies from worker threads need; returns them. */
    public static List<JSONObject> awaitUnity(String go, int what, int count) throws InterruptedException {
        await(() -> unityAll(go, what).size() >= count, Duration.ofSeconds(5));
        List<JSONObject> found = unityAll(go, what);
        assertEquals(go + " " + what, count, found.size());
        return found;
    }
}
