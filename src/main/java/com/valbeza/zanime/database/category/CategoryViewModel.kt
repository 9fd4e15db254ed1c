package com.valbeza.zanime.database.category

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CategoryViewModel(application: Application) : AndroidViewModel(application) {

    private val dao = CategoryRoomDatabase.getDatabase(application).dao()
    val all: LiveData<List<Category>> = dao.getAll()

    fun insert(category: Category) = viewModelScope.launch(Dispatchers.IO) {
        dao.insert(category)
    }

    fun deleteAll() = viewModelScope.launch(Dispatchers.IO) {
        dao.deleteAll()
    }
}
