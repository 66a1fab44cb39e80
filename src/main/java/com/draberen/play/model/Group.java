package com.draberen.play.model;

import com.google.gson.annotations.SerializedName;

/** A series category of the panel's get_series_categories. */
public class Group {

    @SerializedName("category_name")
    private String name;

    public String getName() {
        return name;
    }
}
