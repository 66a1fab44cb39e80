/*
 * Writes categories to Room. Both inserts replace an existing row with the same primary key, so
 * saving again updates the row instead of failing.
 */
package com.draberen.play.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import com.draberen.play.models.Category;

import java.util.List;

@Dao
public interface CategoryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(Category category);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveAll(List<Category> categories);
}
