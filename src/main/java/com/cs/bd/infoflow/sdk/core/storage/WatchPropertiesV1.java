/*
 * Row type for the "watch_properties_v1" table. It has six fields, all stored as strings,
 * including the start time, end time and duration. Each field's column name matches its Gson key.
 */
package com.cs.bd.infoflow.sdk.core.storage;

import com.google.gson.annotations.SerializedName;

import core.xmate.db.annotation.Column;
import core.xmate.db.annotation.Table;

@Table(name = "watch_properties_v1")
public class WatchPropertiesV1 {
    @Column(name = "video_id")
    @SerializedName("video_id")
    private String video_id;

    @Column(name = "module_id")
    @SerializedName("module_id")
    private String module_id;

    /**
     * The Java field is spelled cagegory_id, but the annotations give both the column and the JSON
     * key the name category_id.
     */
    @Column(name = "category_id")
    @SerializedName("category_id")
    private String cagegory_id;

    @Column(name = "start_time")
    @SerializedName("start_time")
    private String start_time;

    @Column(name = "end_time")
    @SerializedName("end_time")
    private String end_time;

    @Column(name = "duration")
    @SerializedName("duration")
    private String duration;
}
