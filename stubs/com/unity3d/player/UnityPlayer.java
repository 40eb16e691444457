/*
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer). The engine is not
 * rebuilt: the view stays empty, and UnitySendMessage prints each message and keeps it, so that a
 * run or a test can read what the app sends to Unity.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** Every UnitySendMessage call as {gameObject, method, message}, oldest first. */
    public static final List<String[]> sentMessages = Collections.synchronizedList(new ArrayList<String[]>());

    private final Bundle settings = new Bundle();

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(20, 40, 90));
        settings.putBoolean("hiatus_bar", true);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + " " + message);
        sentMessages.add(new String[]{gameObject, method, message});
    }

    /** The player's settings with their defaults ("hiatus_bar": true, the fullscreen switch). */
    public Bundle getSettings() {
        return settings;
    }

    public void quit() {
        kill();
    }

    /** The engine ends the process here; the stand-in leaves the process alone. */
    protected void kill() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void configurationChanged(Configuration configuration) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    /** The engine takes no input here. */
    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
