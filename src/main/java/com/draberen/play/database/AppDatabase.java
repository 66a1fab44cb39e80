/*
 * Room database holding categories, channels and channel settings, with one DAO for each.
 * exportSchema set to false stops Room from writing a schema file at build time.
 */
package com.draberen.play.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.draberen.play.models.Category;
import com.draberen.play.models.Channel;
import com.draberen.play.models.ChannelEntry;

/** The app's database, "halfSpirit". */
@Database(entities = {Category.class, Channel.class, ChannelEntry.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract CategoryDao categoryDao();

    public abstract ChannelDao channelDao();

    public abstract ChannelSettingsDao channelSettingsDao();
}
