package com.valbeza.zanime.database.library

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LibraryViewModel (application: Application) : AndroidViewModel(application) {

    private val repository: LibraryRepository
    // Using LiveData and caching the list in all has several benefits:
    // We can put an observer on the data (instead of polling for changes) and only update the
    // UI when the data actually changes.
    // Repository is completely separated from the UI through the ViewModel.
    val all: LiveData<List<Library>>

    init {
        // The database is a process-wide singleton, so every instance of this ViewModel shares it.
        val libraryDB = LibraryRoomDatabase.getDatabase(application, viewModelScope)
        val libraryDao = libraryDB.libraryDao()
        repository = LibraryRepository(libraryDao)
        // All entries, ordered by date as text, so the date format decides the order.
        all = repository.allLibrarys
    }

    /**
     * Launching a new coroutine to insert the data in a non-blocking way
     */
    fun insert(libraly: Library): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.insert(libraly)
    }
    fun update(libraly: Library): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.update(libraly)
    }
    /**
     * IO dispatcher because Room rejects queries on the main thread; the returned Job lets callers
     * await completion.
     */
    fun delete(source: String,name:String): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.delete(source,name)
    }
}
