/*
 * Room data access for the history4 table, where an insert replaces any row with the same source
 * and url.
 */
package com.valbeza.zanime.database.history

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface HistoryDao {
    /**
     * Matches on name rather than url, so one call can delete several rows that share a source.
     */
    @Query("DELETE FROM history4 WHERE source = :source AND name = :name")
    fun    remove(source: String, name: String)

    @Query("DELETE FROM history4")
    fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(history: History)

    /**
     * Returns LiveData that re-emits as the table changes; date is text, so the order follows
     * string comparison.
     */
    @Query("SELECT * FROM history4 ORDER BY date DESC")
    fun getAllHistorys(): LiveData<List<History>>
}
