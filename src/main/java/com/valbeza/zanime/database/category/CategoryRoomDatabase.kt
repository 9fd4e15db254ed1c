/*
 * Keeps the category Room database in INSTANCE once it is built and returns that instance on later
 * calls; a build happens under a lock on the companion. When the schema version changes, the table
 * is dropped and recreated, so stored categories are lost rather than migrated.
 */
package com.valbeza.zanime.database.category

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [Category::class], version = 1, exportSchema = false)
abstract class CategoryRoomDatabase : RoomDatabase() {

    abstract fun dao(): CategoryDao

    companion object {
        @Volatile
        private var INSTANCE: CategoryRoomDatabase? = null

        fun getDatabase(context: Context): CategoryRoomDatabase {
            return INSTANCE ?: synchronized(this) {
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    CategoryRoomDatabase::class.java,
                    "category"
                ).fallbackToDestructiveMigration().build()
                INSTANCE = instance
                instance
            }
        }
    }
}
