/*
 * ViewModel that opens the shared history database when created and exposes the DAO's live list
 * for observers. Each insert or delete runs as a coroutine on the IO dispatcher in viewModelScope.
 */
package com.valbeza.zanime.database.history

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HistoryViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: HistoryRepository
    /**
     * Assigned once in init to the same LiveData the repository took from the DAO.
     */
    val all: LiveData<List<History>>

    init {
        val historyDao = HistoryRoomDatabase.getDatabase(application, viewModelScope).historyDao()
        repository = HistoryRepository(historyDao)
        all = repository.allHistorys
    }

    /**
     * The DAO calls block, so each write runs on Dispatchers.IO; the returned Job is cancelled if
     * the ViewModel is cleared first.
     */
    fun insert(history: History): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.insert(history)
    }
    fun deleteAll(): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.deleteAll()
    }
    /**
     * Removes every row matching both source and name, whatever its url.
     */
    fun remove(source: String,name:String): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.delete(source,name)
    }
}
