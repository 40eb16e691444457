package com.fennedex.challenge.plus.weekly;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.fennedex.challenge.plus.utils.PrefsManager;

import java.nio.charset.StandardCharsets;

/**
 * The weekend event's login state and the body encoding it shares with its server: a body travels
 * as the Base64 (no line breaks) of its UTF-8 bytes, in both directions.
 */
public class WeekendHelper {
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    public static String getAccessToken() {
        return PrefsManager.getInstance().getString("login_access_token", "");
    }

    public static void log(String msg) {
        Log.d("WeekendEvent", msg);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decode(String text) {
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            log("not an encoded body: " + text);
            return text;
        }
    }
}
