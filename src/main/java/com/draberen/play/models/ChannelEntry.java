/*
 * Room entity holding a user's settings for one stream or one category: its list position and its
 * favourite and locked flags. Rows are keyed by id together with type, so a stream and a category
 * with the same id keep separate rows.
 */
package com.draberen.play.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/** The user's settings of a channel (type 1, id = stream id) or of a category (type 2, id = category id). */
@Entity(tableName = "channel_settings", primaryKeys = {"id", "type"})
public class ChannelEntry {

    @NonNull
    private final String id;

    private final int position;

    private final boolean favorite;

    private final boolean locked;

    private final int type;

    // Room fills the final fields through this constructor, whose parameter names match the
    // columns.
    public ChannelEntry(@NonNull String id, int position, boolean favorite, boolean locked, int type) {
        this.id = id;
        this.position = position;
        this.favorite = favorite;
        this.locked = locked;
        this.type = type;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isLocked() {
        return locked;
    }

    public int getType() {
        return type;
    }
}
