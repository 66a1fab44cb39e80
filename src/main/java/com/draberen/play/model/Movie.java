/*
 * Gson fills id, name and imageUrl from stream_id, name and stream_icon. With getters only, a
 * movie cannot change once parsed.
 */
package com.draberen.play.model;

import com.google.gson.annotations.SerializedName;

/** A movie of the panel's get_vod_streams. */
public class Movie {

    /**
     * An Integer, so a reply without stream_id leaves it null rather than 0.
     */
    @SerializedName("stream_id")
    private Integer id;

    @SerializedName("name")
    private String name;

    @SerializedName("stream_icon")
    private String imageUrl;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
