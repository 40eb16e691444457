/*
 * Builds one JSON POST request and turns the server's answer into a typed result. The constructor
 * puts the api key (and the user id when withUser is set) into the shared body, with() adds more
 * values, and requestSync() picks the host from the current SDK params, posts the body, checks the
 * HTTP status and then the answer's "code", and parses "data" with Gson into the type given at
 * construction. Subclasses fix the path and type and add their own values.
 */
package com.cs.bd.luckydog.core.http.api;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.SdkParams;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * One POST to the Lucky Dog server. The body is JSON with the api key, the user (when asked for)
 * and the request's own values; the answer is {"code", "msg", "data"}, where a code other than 0
 * is an ApiException.
 */
public class ApiRequest<T> {

    static final String HOST = "http://api.luckydog.test:18086";
    static final String TEST_HOST = "http://api-test.luckydog.test:18086";

    /**
     * One Gson instance serves every request; a Gson instance can be shared between threads.
     */
    private static final Gson GSON = new Gson();

    private final String mPath;
    private final Type mType;
    /**
     * Filled by the constructor and by with(), then sent as it stands by requestSync(), so values
     * added after a send go out with the next send.
     */
    private final JsonObject mBody = new JsonObject();

    public ApiRequest(boolean withUser, String path, Type type) {
        mPath = path;
        mType = type;
        SdkParams params = LuckyDogCore.getInstance().getParams();
        // With no params the key is still written, as a JSON null, because toJsonTree(null) gives
        // JsonNull.
        with("api_key", params != null ? params.getApiKey() : null);
        if (withUser) {
            with("user", LuckyDogCore.getInstance().getUserId());
        }
    }

    /** Adds a value to the body. */
    public ApiRequest<T> with(String key, Object value) {
        // JsonObject.add replaces an existing key, so adding a key twice keeps only the last
        // value, and a null value is stored as JSON null.
        mBody.add(key, GSON.toJsonTree(value));
        return this;
    }

    public T requestSync() throws Exception {
        SdkParams params = LuckyDogCore.getInstance().getParams();
        // The host is read on each call, so a change to the test-server flag applies to the next
        // request.
        String host = params != null && params.isTestServer() ? TEST_HOST : HOST;
        HttpURLConnection connection = (HttpURLConnection) new URL(host + mPath).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(mBody.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 is thrown as an ApiException carrying the HTTP status, so
            // mErr can hold either an HTTP status or a server code.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new ApiException(status, connection.getResponseMessage());
            }
            String text;
            try (InputStream in = connection.getInputStream();
                 Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                text = scanner.hasNext() ? scanner.next() : "";
            }
            // An empty or non-object answer, or one without "code", ends in a runtime exception
            // rather than an ApiException.
            JsonObject answer = JsonParser.parseString(text).getAsJsonObject();
            int code = answer.get("code").getAsInt();
            if (code != 0) {
                throw new ApiException(code, answer.has("msg") ? answer.get("msg").getAsString() : "");
            }
            // A missing or null "data" makes Gson return null, so the result can be null even when
            // code is 0.
            return GSON.fromJson(answer.get("data"), mType);
        } finally {
            // Runs after a success and after every exception thrown above.
            connection.disconnect();
        }
    }
}
