package com.valbeza.zanime.database.category

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import java.util.concurrent.Executors

class CategoryViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        // One write at a time and in order, off the main thread: CategoryActivity deletes every
        // category and inserts them again as it closes, which must neither interleave nor stop
        // with the screen.
        private val writes = Executors.newSingleThreadExecutor()
    }

    private val dao = CategoryRoomDatabase.getDatabase(application).dao()
    val all: LiveData<List<Category>> = dao.getAll()

    fun insert(category: Category) = writes.execute { dao.insert(category) }

    fun deleteAll() = writes.execute { dao.deleteAll() }
}
