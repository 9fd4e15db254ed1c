package com.valbeza.zanime.database.history

import androidx.lifecycle.LiveData

class HistoryRepository(private val historyDao: HistoryDao) {

    // Observed LiveData will notify the observer when the data has changed.
    val allHistorys: LiveData<List<History>> = historyDao.getAllHistorys()


    /**
     * The DAO methods block, and suspend alone does not move them off the caller's thread.
     */
    suspend fun insert(history:History) {
            historyDao.insert(history)
    }
    suspend fun deleteAll() {
        historyDao.deleteAll()
    }
    suspend fun delete(source: String,name: String) {
        historyDao.remove(source,name)
    }
}
