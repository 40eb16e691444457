/*
 * Sends HTTP GET or form-POST requests and reports each outcome as a hub message instead of a
 * return value. The caller picks the message code what and a state number. The reply arrives as
 * what, with arg1 set to 1 for a 2xx status and 0 otherwise, arg2 set to the state, and obj set to
 * the body from the success or error stream. buildUrl produces the query string, and send splits
 * it back off to use as a POST body.
 */
package com.fennedex.challenge.plus.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * HTTP requests whose replies come back through the hub: message what with arg1 1 (ok) or 0
 * (failed), arg2 the caller's state and obj the reply body (null when none arrived).
 */
public class RequestSender {
    private final MessageHub hub;

    public RequestSender(MessageHub hub) {
        this.hub = hub;
    }

    /**
     * The url with the pairs {name, value, name, value, ...} as its encoded query.
     */
    public static String buildUrl(String url, String[] params) {
        StringBuilder sb = new StringBuilder(url);
        try {
            // Names and values are taken two at a time, and a trailing unpaired name is ignored.
            // For example, {"a","1","b","x y"} gives url?a=1&b=x+y.
            for (int i = 0; i + 1 < params.length; i += 2) {
                sb.append(i == 0 ? '?' : '&').append(URLEncoder.encode(params[i], "UTF-8"))
                        .append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required on every Java platform, so this path is not expected to
            // run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * Only builds the URL; no request is sent.
     */
    public static String post(String url, String[] params) {
        return buildUrl(url, params);
    }

    /**
     * Sends the request, on a background thread when async. A POST sends the url's query as its
     * form body.
     */
    public void send(final String url, boolean async, final boolean post, final int what, final int state) {
        Runnable request = new Runnable() {
            @Override
            public void run() {
                String body = null;
                boolean ok = false;
                try {
                    int query = url.indexOf('?');
                    HttpURLConnection conn = (HttpURLConnection) new URL(post && query >= 0
                            ? url.substring(0, query) : url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    if (post) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        try (OutputStream out = conn.getOutputStream()) {
                            // The query is already URL-encoded by buildUrl, so its bytes go out
                            // unchanged. A POST without a query sends an empty body.
                            out.write(query >= 0 ? url.substring(query + 1).getBytes("UTF-8") : new byte[0]);
                        }
                    }
                    int code = conn.getResponseCode();
                    // Only 2xx statuses count as success; any other status still reads the error
                    // body if one exists.
                    ok = code >= 200 && code < 300;
                    InputStream in = ok ? conn.getInputStream() : conn.getErrorStream();
                    // getErrorStream can return null when the server sent no body, which leaves
                    // body null.
                    if (in != null) {
                        ByteArrayOutputStream data = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            data.write(buffer, 0, n);
                        }
                        in.close();
                        body = data.toString("UTF-8");
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    // Any exception, such as a malformed URL or a timeout, reports arg1 0, and
                    // body stays null unless it was fully read.
                    e.printStackTrace();
                    ok = false;
                }
                // Without a hub the result is discarded.
                if (hub != null) {
                    hub.sendChannelMessage(what, ok ? 1 : 0, state, body);
                }
            }
        };
        if (async) {
            // An async request runs on a new thread. Otherwise it blocks the caller, which must
            // then not be the main thread, because Android forbids network access there.
            new Thread(request, "RequestSender").start();
        } else {
            request.run();
        }
    }

    public void requestVersion(String url, boolean async, boolean post, int what, int state) {
        send(url, async, post, what, state);
    }
}
