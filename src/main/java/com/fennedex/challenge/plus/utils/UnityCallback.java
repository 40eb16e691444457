package com.fennedex.challenge.plus.utils;

/**
 * Sends a message to a Unity game object's method as the JSON {what, arg1, arg2, extra}.
 */
public interface UnityCallback {
    void sendUnityMessage(String go, String func, int what, int arg1, int arg2, String extra);
}
