/*
 * Row type for the "watch_properties_v2" table. It adds a database-generated watch_id key and an
 * integer position to the watch fields of the first version. Times and duration are still stored
 * as strings. One constructor takes every value except the key, for recording a new row. The other
 * takes no arguments, so the class can still be created empty.
 */
package com.cs.bd.infoflow.sdk.core.storage;

import com.google.gson.annotations.SerializedName;

import core.xmate.db.annotation.Column;
import core.xmate.db.annotation.Table;

@Table(name = "watch_properties_v2")
public class WatchPropertiesV2 {
    /**
     * The key is generated by the database on insert, so it stays 0 on objects built in code until
     * they are saved; it has no SerializedName, so Gson uses the name watchId.
     */
    @Column(name = "watch_id", isId = true, autoGen = true)
    private long watchId;

    @Column(name = "video_id")
    @SerializedName("video_id")
    private String video_id;

    @Column(name = "module_id")
    @SerializedName("module_id")
    private String module_id;

    @Column(name = "start_time")
    @SerializedName("start_time")
    private String start_time;

    @Column(name = "end_time")
    @SerializedName("end_time")
    private String end_time;

    @Column(name = "duration")
    @SerializedName("duration")
    private String duration;

    @Column(name = "category_id")
    @SerializedName("category_id")
    private String cagegory_id;

    @Column(name = "position")
    @SerializedName("position")
    private int position;

    /**
     * Declaring the argument constructor removes the implicit one, so this empty one keeps the
     * class constructible without arguments.
     */
    public WatchPropertiesV2() {

    }

    /**
     * Parameter order differs from field order: the category comes third, before start_time, and
     * position comes last.
     */
    public WatchPropertiesV2(String video_id, String module_id, String cagegory_id, String start_time, String end_time, String duration, int position) {
        this.video_id = video_id;
        this.module_id = module_id;
        this.start_time = start_time;
        this.end_time = end_time;
        this.duration = duration;
        this.cagegory_id = cagegory_id;
        this.position = position;
    }

    @Override
    public String toString() {
        // Prints watchId under the key "action_id" and the category under "cagegory_id", which
        // differ from the column names.
        return "{" +
                "\"action_id\":" + watchId +
                ",\"video_id\":" + "\"" + video_id + "\"" +
                ",\"module_id\":" + "\"" + module_id + "\"" +
                ",\"cagegory_id\":" + "\"" + cagegory_id + "\"" +
                ",\"start_time\":" + "\"" + start_time + "\"" +
                ",\"end_time\":" + "\"" + end_time + "\"" +
                ",\"duration\":" + "\"" + duration + "\"" +
                ",\"position\":" + position +
                '}';
    }
}
