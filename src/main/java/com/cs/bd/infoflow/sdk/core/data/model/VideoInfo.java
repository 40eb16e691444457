package com.cs.bd.infoflow.sdk.core.data.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * One item of a category list as the content server sends it; a "video" item or a news item. The
 * like state lives on this object only.
 */
public class VideoInfo {
    private final JsonObject data;
    private boolean liked;
    private long likeCount;

    public VideoInfo(JsonObject data) {
        this.data = data;
        this.likeCount = data.has("likes") ? data.get("likes").getAsLong() : 0;
    }

    public static VideoInfo fromJson(String json) {
        return new VideoInfo(JsonParser.parseString(json).getAsJsonObject());
    }

    private String getString(String key) {
        JsonElement element = data.get(key);
        return element != null && !element.isJsonNull() ? element.getAsString() : null;
    }

    public String getTitle() {
        return getString("title");
    }

    public String getSource() {
        return getString("source");
    }

    public String getImageUrl() {
        return getString("image");
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * In seconds.
     */
    public long getDuration() {
        return data.has("duration") ? data.get("duration").getAsLong() : 0;
    }

    public String getReportData() {
        return getString("report");
    }

    /**
     * The item as the server sent it; toString() gives its JSON.
     */
    public JsonObject getVideoData() {
        return data;
    }

    public boolean isVideo() {
        return "video".equals(getString("type"));
    }
}
