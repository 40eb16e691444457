/*
 * Fetches a category's list pages from the content server on one shared background thread and
 * hands the results to the main thread. The response for page 0 is kept in preferences with the
 * time it was stored, so hasRecentCache can tell whether it is under an hour old, and a failure
 * stores its time instead. withCategory must be called before requestCache, as the request URL
 * uses the category's sender. get is the plain HTTP helper that ConfigHelper also uses.
 */
package com.cs.bd.infoflow.sdk.core.data.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.cs.bd.infoflow.sdk.core.InfoCategory;
import com.cs.bd.infoflow.sdk.core.data.model.VideoInfo;
import com.cs.bd.infoflow.sdk.core.util.DebugLog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Loads one category's items page by page from the content server. The first page (0) is kept as
 * the cache; a failed request stores its time.
 */
public class CacheLoader {
    public static final String HOST = "http://infoflow.api.example:18604";
    /**
     * Strict comparison: a cache stored 59 minutes ago is recent, one stored 60 minutes ago is
     * not.
     */
    private static final long RECENT_MS = TimeUnit.HOURS.toMillis(1);
    /**
     * One thread for every loader, so requests of all categories run one after another in the
     * order they were sent.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Callbacks are posted here so that they may touch views.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Prefix of this loader's preference keys, for example "funny_data", "funny_time" and
     * "funny_fail", so each category's values stay apart within the one preferences file.
     */
    public final String name;
    private final int sourceType;
    private InfoCategory category;

    public interface Callback {
        /**
         * items is null when the request failed; hasMore says whether a next page exists.
         */
        void onLoaded(int page, List<VideoInfo> items, boolean hasMore);
    }

    CacheLoader(String name, int sourceType) {
        this.name = name;
        this.sourceType = sourceType;
    }

    public CacheLoader withCategory(InfoCategory category) {
        this.category = category;
        return this;
    }

    public int getSourceType() {
        return sourceType;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("cl_infoflow_cache", Context.MODE_PRIVATE);
    }

    public boolean hasCache(Context context) {
        return prefs(context).contains(name + "_data");
    }

    public boolean hasRecentCache(Context context) {
        // A missing time reads as 0, which makes the elapsed time huge, so the cache counts as
        // old.
        return hasCache(context) && System.currentTimeMillis() - prefs(context).getLong(name + "_time", 0) < RECENT_MS;
    }

    public long getLastFailTime(Context context) {
        return prefs(context).getLong(name + "_fail", 0);
    }

    public List<VideoInfo> getCache(Context context) {
        String json = prefs(context).getString(name + "_data", null);
        // null when nothing is stored; the stored text is the raw items array of page 0.
        return json != null ? parse(JsonParser.parseString(json).getAsJsonArray()) : null;
    }

    public void requestCache(Context context, final int page, final Callback callback) {
        // The background task holds the application context rather than an activity.
        final Context appContext = context.getApplicationContext();
        final String url = HOST + "/api/v1/list?category=" + category.getSender() + "&page=" + page;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                List<VideoInfo> items = null;
                boolean hasMore = false;
                try {
                    JsonObject body = JsonParser.parseString(get(url)).getAsJsonObject();
                    JsonArray array = body.getAsJsonArray("items");
                    // A missing items array or has_more value throws and is handled as a failed
                    // request.
                    hasMore = body.get("has_more").getAsBoolean();
                    items = parse(array);
                    // Only page 0 is stored, so the cache always holds the top of the list.
                    if (page == 0) {
                        prefs(appContext).edit().putString(name + "_data", array.toString())
                                .putLong(name + "_time", System.currentTimeMillis()).apply();
                    }
                } catch (Exception e) {
                    DebugLog.d("CacheLoader", name, " request failed: ", e);
                    // After a failure the old cache stays as it was; the callback gets null items
                    // and hasMore false.
                    prefs(appContext).edit().putLong(name + "_fail", System.currentTimeMillis()).apply();
                }
                final List<VideoInfo> result = items;
                final boolean more = hasMore;
                // Without a callback the request still runs and still stores page 0.
                if (callback != null) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoaded(page, result, more);
                        }
                    });
                }
            }
        });
    }

    private static List<VideoInfo> parse(JsonArray array) {
        List<VideoInfo> list = new ArrayList<>();
        for (JsonElement element : array) {
            // Each element must be a JSON object; any other element throws, which requestCache
            // handles as a failure.
            list.add(new VideoInfo(element.getAsJsonObject()));
        }
        return list;
    }

    /**
     * GET of a URL on the content server; a status other than 200 throws.
     */
    public static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 5 seconds each for connecting and for reading.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            if (connection.getResponseCode() != 200) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // The body is decoded as UTF-8 whatever charset the response names.
                return out.toString("UTF-8");
            }
        } finally {
            // In finally, so the connection is also closed when a bad status throws.
            connection.disconnect();
        }
    }
}
