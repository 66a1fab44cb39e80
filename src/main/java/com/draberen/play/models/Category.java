/*
 * Serves both as the Gson target for the panel's category replies and as a Room row in the
 * categories table. id and name come from the panel; position and locked are set by the app and
 * stored with the row.
 */
package com.draberen.play.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/** A category of the panel: live TV's (stored with its order and lock) and the movies'. */
@Entity(tableName = "categories")
public class Category {

    @PrimaryKey
    @NonNull
    @SerializedName("category_id")
    private String id = "";

    @SerializedName("category_name")
    private String name;

    /**
     * Has no SerializedName, so Gson fills it only from a key literally named position, and
     * CategoriesViewModel overwrites it on every load.
     */
    private int position;

    private boolean locked;

    /**
     * Room builds rows through this no-argument constructor.
     */
    public Category() {
    }

    @Ignore
    public Category(@NonNull String id, String name) {
        this.id = id;
        this.name = name;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
