/*
 * Defines the Room database that holds the Top table and hands out a cached instance through
 * getDatabase, which callers use to reach TopDao.
 */
package com.valbeza.zanime.database.search

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import kotlinx.coroutines.CoroutineScope

@Database(entities = [Top::class], version = 1, exportSchema = false)
public abstract class TopRoomDatabase : RoomDatabase() {

    abstract fun  topDao(): TopDao

    companion object {
        // Singleton prevents multiple instances of database opening at the
        // same time.
        @Volatile
        private var INSTANCE: TopRoomDatabase? = null

        fun getDatabase(context: Context, scope: CoroutineScope): TopRoomDatabase {
            // A cached instance is returned without locking; otherwise a new one is built under
            // the class lock and stored for later calls.
            return INSTANCE ?: synchronized(this) {
                // The application context keeps the cached database from holding an activity.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    TopRoomDatabase::class.java,
                    "top1search"
                ).fallbackToDestructiveMigration().build()
                INSTANCE = instance
                instance
            }
        }
    }

}
