/*
 * Serves both as the Gson target for the panel's live streams and as a Room row in the channels
 * table. The panel supplies stream id, name, icon, category and archive flag. ChannelViewModel
 * sets position, favourite and lock from stored settings, and current from the search pick. Room
 * stores every field, current included, so a saved channel keeps whatever flags it had when update
 * was called.
 */
package com.draberen.play.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/** A live channel of the panel, stored with the user's favourite, lock and position. */
@Entity(tableName = "channels")
public class Channel {

    @PrimaryKey
    @NonNull
    @SerializedName("stream_id")
    private Integer streamId = 0;

    @SerializedName("name")
    private String name;

    @SerializedName("stream_icon")
    private String streamIcon;

    @SerializedName("category_id")
    private String categoryId;

    @SerializedName("tv_archive")
    private int tvArchive;

    private int position;

    private boolean favorite;

    private boolean locked;

    /**
     * True only for the channel picked from search, and only in the list from the load that used
     * up that pick.
     */
    private boolean current;

    @NonNull
    public Integer getStreamId() {
        return streamId;
    }

    public void setStreamId(@NonNull Integer streamId) {
        this.streamId = streamId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStreamIcon() {
        return streamIcon;
    }

    public void setStreamIcon(String streamIcon) {
        this.streamIcon = streamIcon;
    }

    /** The logo, as the catch-up list names it. */
    public String getImageUrl() {
        return streamIcon;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public int getTvArchive() {
        return tvArchive;
    }

    public void setTvArchive(int tvArchive) {
        this.tvArchive = tvArchive;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }
}
