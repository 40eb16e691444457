/*
 * Row type for the "action_properties_v1" table. Each field carries the same name for its database
 * column and its Gson key, so one object serves both the table mapper and JSON.
 */
package com.cs.bd.infoflow.sdk.core.storage;

import com.google.gson.annotations.SerializedName;

import core.xmate.db.annotation.Column;
import core.xmate.db.annotation.Table;

/**
 * Fields are private with no setters or argument constructor, so values arrive only by reflection
 * from the mapper or Gson.
 */
@Table(name = "action_properties_v1")
public class ActionProperties {
    @Column(name = "video_id")
    @SerializedName("video_id")
    private String video_id;

    @Column(name = "module_id")
    @SerializedName("module_id")
    private String module_id;

    @Column(name = "category_id")
    @SerializedName("category_id")
    private String category_id;


    @Column(name = "type")
    @SerializedName("type")
    private int type;

    @Column(name = "num")
    @SerializedName("num")
    private long num;


    /**
     * Renders all five fields as JSON-style text, with string values in quotes.
     */
    @Override
    public String toString() {
        return "{" +
                "\"video_id\":" + "\"" + video_id + "\"" +
                ",\"module_id\":" + "\"" + module_id + "\"" +
                ",\"category_id\":" + "\"" + category_id + "\"" +
                ",\"type\":" + type +
                ",\"num\":" + num +
                '}';
    }

}
