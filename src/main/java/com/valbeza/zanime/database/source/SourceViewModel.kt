/*
 * Exposes stored Source rows as LiveData and passes insert, delete-by-name and delete-all calls to
 * a SourceRepository built over the Room DAO, launching each write on the IO dispatcher in
 * viewModelScope.
 */
package com.valbeza.zanime.database.source

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SourceViewModel(application: Application) :
    AndroidViewModel(application) {
    private val repository: SourceRepository

    val all: LiveData<List<Source>>

    init {
        val dao = SourceRoomDatabase.getDatabase(application, viewModelScope).dao()
        repository = SourceRepository(dao)
        all = repository.all
    }

    /**
     * Returns the launched Job, so the caller is not blocked and can join or cancel it.
     */
    fun insert(source: Source) = viewModelScope.launch(Dispatchers.IO) {
        repository.insert(source)
    }

    fun deleteAll() = viewModelScope.launch(Dispatchers.IO) {
        repository.deleteAll()
    }

    fun remove(name: String) = viewModelScope.launch(Dispatchers.IO) {
        repository.delete(name)
    }
}
