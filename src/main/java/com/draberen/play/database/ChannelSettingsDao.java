/*
 * Reads and writes channel_settings rows. getAll returns every row, getAll(type) only rows of that
 * type, and saves replace rows with the same primary key. These calls are synchronous, and by
 * default Room rejects them on the main thread.
 */
package com.draberen.play.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.draberen.play.models.ChannelEntry;

import java.util.List;

@Dao
public interface ChannelSettingsDao {

    @Query("SELECT * FROM channel_settings")
    List<ChannelEntry> getAll();

    @Query("SELECT * FROM channel_settings WHERE type = :type")
    List<ChannelEntry> getAll(int type);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(ChannelEntry entry);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveAll(List<ChannelEntry> entries);
}
