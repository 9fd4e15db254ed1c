/*
 * Builds a shared Room database for Library rows and exposes its DAO. getDatabase creates the
 * instance on first call under a lock and caches it for later calls.
 */
package com.valbeza.zanime.database.library

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import kotlinx.coroutines.CoroutineScope

@Database(entities = [Library::class], version = 1, exportSchema = false)
abstract class LibraryRoomDatabase : RoomDatabase() {

    abstract fun libraryDao(): LibraryDao
    companion object {

        /**
         * Volatile makes a write from one thread visible to readers on other threads.
         */
        @Volatile
        private var INSTANCE: LibraryRoomDatabase? = null

        fun getDatabase(context: Context,scope: CoroutineScope): LibraryRoomDatabase {
            // if the INSTANCE is not null, then return it,
            // if it is, then create the database
            return INSTANCE ?: synchronized(this) {
                // The application context keeps the database from holding an Activity; schema
                // changes drop and rebuild the tables instead of migrating them.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    LibraryRoomDatabase::class.java,
                    "library_table8"
                ).fallbackToDestructiveMigration().build()
                INSTANCE = instance
                // return instance
                instance
            }
        }
    }
}
