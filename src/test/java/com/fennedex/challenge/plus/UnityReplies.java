package com.fennedex.challenge.plus;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What Unity's objects got from a game started by GameRun, for replies that come from worker threads. */
public class UnityReplies {
    /** Every JSON message with this what that Unity's object go got so far, oldest first. */
    public static List<JSONObject> all(String go, int what) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (String[] m : new ArrayList<>(UnityPlayer.sentMessages)) {
            JSONObject json = new JSONObject(m[2]);
            if (m[0].equals(go) && json.getInt("what") == what) found.add(json);
        }
        return found;
    }

    /** Runs the main looper while worker threads answer, until go got count such messages; returns them. */
    public static List<JSONObject> await(String go, int what, int count) throws Exception {
        for (int i = 0; i < 250 && all(go, what).size() < count; i++) {
            GameRun.idle(Duration.ZERO);
            Thread.sleep(20);
        }
        assertEquals(go + " " + what, count, all(go, what).size());
        return all(go, what);
    }
}
