/*
 * Defines the Room database for the source table, kept in the file source1, and shares a cached
 * instance through getDatabase so callers can reach SourceDao.
 */
package com.valbeza.zanime.database.source

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import kotlinx.coroutines.CoroutineScope

@Database(entities = [Source::class], version = 1, exportSchema = false)
public abstract class SourceRoomDatabase : RoomDatabase() {

    abstract fun  dao(): SourceDao

    companion object {
        // Singleton prevents multiple instances of database opening at the
        // same time.
        @Volatile
        private var INSTANCE: SourceRoomDatabase? = null

        fun getDatabase(context: Context, scope: CoroutineScope): SourceRoomDatabase {
            // A set instance is returned without locking; otherwise one is built inside the lock
            // and written to the volatile field so other threads see it.
            return INSTANCE ?: synchronized(this) {
                // With destructive fallback and no migrations, a version change drops and rebuilds
                // the table, losing stored sources.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    SourceRoomDatabase::class.java,
                    "source1"
                )
                    .fallbackToDestructiveMigration()
                    .build()
                INSTANCE = instance
                instance
            }
        }
    }


}
