package com.valbeza.zanime.database.library

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface LibraryDao {
    /**
     * Inserting an id that already exists is silently dropped, so category and date are never
     * updated this way.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(library: Library)

    /**
     * Setting a category rewrites the stored row, which insert leaves untouched.
     */
    @Update
    fun update(library: Library)

    @Query("DELETE FROM library_table8 WHERE source = :source AND name = :name" )
    fun delete(source:String,name:String)

    // every entry of the library, newest first
    @Query("SELECT * FROM library_table8 ORDER BY date DESC")
    fun getAllLibraly(): LiveData<List<Library>>

    @Query("SELECT * FROM library_table8 WHERE url = :source AND name = :name limit 1")
    fun getLibraly(source: String,name: String): LiveData<List<Library>>
}
