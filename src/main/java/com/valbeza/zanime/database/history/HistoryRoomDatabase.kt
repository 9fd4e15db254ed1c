/*
 * Room database holding the History table, built once per process by getDatabase and cached in a
 * companion field; callers reach the table through historyDao.
 */
package com.valbeza.zanime.database.history

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import kotlinx.coroutines.CoroutineScope

// Room database with a table (entity) of the History class

@Database(entities = [History::class], version = 4, exportSchema = false)
public abstract class HistoryRoomDatabase : RoomDatabase() {

    abstract fun historyDao(): HistoryDao

    companion object {
        // Singleton prevents multiple instances of database opening at the
        // same time.
        @Volatile
        private var INSTANCE: HistoryRoomDatabase? = null

        fun getDatabase(
            context: Context,
            scope: CoroutineScope
        ): HistoryRoomDatabase {
            // Returns the cached instance when it is set; otherwise it builds one under the
            // companion's lock and stores it in the volatile field so later calls on any thread
            // see it.
            return INSTANCE ?: synchronized(this) {
                // With fallbackToDestructiveMigration, opening a stored file whose version differs
                // from 4 with no migration drops and recreates the tables, losing saved history.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    HistoryRoomDatabase::class.java,
                    "history4"
                ).fallbackToDestructiveMigration()
                    .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
