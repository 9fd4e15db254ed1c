package com.valbeza.zanime.database.library

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface LibraryDao {
    /**
     * Inserting an id that already exists is silently dropped, so category and date are never
     * updated this way.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(library: Library)

    /**
     * Matches the url column, not source; the parameter named source must carry the url.
     */
    @Query("DELETE FROM library_table8 WHERE url = :source AND name = :name" )
    fun delete(source:String,name:String)

    // entries currently being watched, newest first
    @Query("SELECT * FROM library_table8 WHERE category = 'watching' ORDER BY date DESC")
    fun getAllLibraly(): LiveData<List<Library>>

    @Query("SELECT * FROM library_table8 WHERE url = :source AND name = :name limit 1")
    fun getLibraly(source: String,name: String): LiveData<List<Library>>
}
