/*
 * Room queries on the source table, where getAll's LiveData emits again whenever the table
 * changes.
 */
package com.valbeza.zanime.database.source

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SourceDao {
    @Query("SELECT * FROM source")
    fun getAll(): LiveData<List<Source>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(source: Source)
    @Query("DELETE FROM source")
    fun deleteAll()
    /**
     * Matches the id column, which equals the name unless an id was set.
     */
    @Query("DELETE FROM source WHERE id = :name")
    fun remove(name: String)
}
