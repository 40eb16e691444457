package com.fennedex.challenge.plus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** GameActivity that also keeps what it sends to Unity ("go.func" plus the JSON), for tests. */
public class RecordingGameActivity extends GameActivity {
    public final List<String[]> sent = new ArrayList<>();

    @Override
    public void sendUnityMessage(String go, String func, int what, int arg1, int arg2, String extra) {
        synchronized (sent) {
            sent.add(new String[]{go + "." + func, what + "", arg1 + "", arg2 + "", extra});
        }
        super.sendUnityMessage(go, func, what, arg1, arg2, extra);
    }

    /** The messages with this code sent so far, as {target, what, arg1, arg2, extra}. */
    public List<String[]> sent(int what) {
        List<String[]> r = new ArrayList<>();
        synchronized (sent) {
            for (String[] m : sent) {
                if (m[1].equals(what + "")) r.add(m);
            }
        }
        return r;
    }

    /** Runs the main looper (and waits for background work) until count messages with this code arrived. */
    public List<String[]> await(int what, int count) throws InterruptedException {
        for (int i = 0; i < 500 && sent(what).size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        if (sent(what).size() < count) fail("no " + what + " reached Unity: " + sent(what).size());
        return sent(what);
    }

    public static JSONObject json(String[] m) throws Exception {
        return new JSONObject(m[4]);
    }
}
