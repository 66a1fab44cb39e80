/*
 * Gson fills id, name and imageUrl from series_id, name and cover. With getters only, a series
 * cannot change once parsed.
 */
package com.draberen.play.model;

import com.google.gson.annotations.SerializedName;

/** A series of the panel's get_series. */
public class Series {

    /**
     * An Integer, so a reply without series_id leaves it null rather than 0.
     */
    @SerializedName("series_id")
    private Integer id;

    @SerializedName("name")
    private String name;

    @SerializedName("cover")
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
