/*
 * Saves one channel, replacing any stored row with the same primary key.
 */
package com.draberen.play.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import com.draberen.play.models.Channel;

@Dao
public interface ChannelDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(Channel channel);
}
