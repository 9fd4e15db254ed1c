/*
 * Passes source-table reads and writes to SourceDao; delete takes an id string and removes the row
 * with that id.
 */
package com.valbeza.zanime.database.source

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData

class SourceRepository (private val dao: SourceDao) {
    val all: LiveData<List<Source>> = dao.getAll()

    @WorkerThread
    suspend fun insert(source: Source) {
        dao.insert(source)
    }
    @WorkerThread
    suspend fun deleteAll() {
        dao.deleteAll()
    }

    @WorkerThread
    suspend fun delete(source: String) {
        dao.remove(source)
    }
}
