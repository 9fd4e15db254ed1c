/*
 * Reads, replaces by id and clears the scraped top_table rows; getAll has no ORDER BY, so SQLite
 * decides the row order.
 */
package com.valbeza.zanime.database.search

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface TopDao {
    @Query("SELECT * FROM top_table")
    fun getAll(): LiveData<List<Top>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(top: Top)

    @Query("DELETE FROM top_table")
    fun deleteAll()
}
