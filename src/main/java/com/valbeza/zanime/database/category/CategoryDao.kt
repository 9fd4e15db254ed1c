package com.valbeza.zanime.database.category

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CategoryDao {
    /**
     * Ordered by id: the order the user gave them, which CategoryActivity saves by renumbering.
     */
    @Query("SELECT * FROM category ORDER BY id ASC")
    fun getAll(): LiveData<List<Category>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(category: Category)

    @Query("DELETE FROM category")
    fun deleteAll()
}
