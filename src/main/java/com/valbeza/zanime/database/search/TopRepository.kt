package com.valbeza.zanime.database.search

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData

class TopRepository (private val libralyDao: TopDao) {

    /**
     * Room keeps this LiveData updated whenever the table changes, so callers never need to
     * refresh it.
     */
    val allWords: LiveData<List<Top>> = libralyDao.getAllLibraly()

    @WorkerThread
    suspend fun insert(libray: Top) {
        libralyDao.insert(libray)
    }

    @WorkerThread
    suspend fun deleteAll() {
        libralyDao.deleteAll()
    }
}
