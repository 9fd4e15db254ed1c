package com.valbeza.zanime.database.search

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TopViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: TopRepository

    val all: LiveData<List<Top>>

    // One write at a time, in the order they are asked for, so a list's deleteAll never lands
    // after the rows of its first page.
    private val writes = Dispatchers.IO.limitedParallelism(1)


    init {
        // Every instance of this ViewModel shares the one database returned by getDatabase.
        val topDao = TopRoomDatabase.getDatabase(application, viewModelScope).topDao()
        repository = TopRepository(topDao)
        all = repository.all
    }

    /**
     * Runs on Dispatchers.IO so the Room write stays off the main thread. The returned Job lets
     * callers wait for it or cancel it.
     */
    fun insert(top: Top) = viewModelScope.launch(writes) {
        repository.insert(top)
    }
    fun deleteAll() = viewModelScope.launch(writes) {
        repository.deleteAll()
    }

}
