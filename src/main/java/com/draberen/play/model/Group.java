/*
 * Gson fills id and name from category_id and category_name. With getters only, a group cannot
 * change once parsed.
 */
package com.draberen.play.model;

import com.google.gson.annotations.SerializedName;

/** A series category of the panel's get_series_categories. */
public class Group {

    @SerializedName("category_name")
    private String name;

    @SerializedName("category_id")
    private String id;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
