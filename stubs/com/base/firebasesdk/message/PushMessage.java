// Stand-in for the Firebase wrapper's push message (com.base.firebasesdk.message): title and body.
package com.base.firebasesdk.message;

public class PushMessage {
    private final String title;
    private final String body;

    public PushMessage(String title, String body) {
        this.title = title;
        this.body = body;
    }

    @Override
    public String toString() {
        return "PushMessage{title=" + title + ", body=" + body + "}";
    }
}
