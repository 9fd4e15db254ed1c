/*
 * Wraps the Top DAO for the view model, exposing its live list and forwarding inserts and full
 * deletes.
 */
package com.valbeza.zanime.database.search

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData

class TopRepository (private val topDao: TopDao) {

    val all: LiveData<List<Top>> = topDao.getAll()

    @WorkerThread
    suspend fun insert(top: Top) {
        topDao.insert(top)
    }

    @WorkerThread
    suspend fun deleteAll() {
        topDao.deleteAll()
    }
}
