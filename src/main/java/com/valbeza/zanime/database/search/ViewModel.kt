/*
 * Keeps an in-memory list of Anime and publishes it through LiveData so observers see each
 * addition.
 */
package com.valbeza.zanime.database.search

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valbeza.zanime.type.Anime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ViewModel (application: Application) : AndroidViewModel(application) {
    var mutableLists: MutableLiveData<ArrayList<Anime>>? = MutableLiveData()
    var lists: ArrayList<Anime>? =  arrayListOf<Anime>()

    init {
        // Publishing the empty list at start gives observers a value before any insert.
        mutableLists!!.value = lists
    }

    fun insert(anime: Anime) = viewModelScope.launch(Dispatchers.Main) {
        lists!!.add(anime)
        // Reassigning value notifies observers, even though the same list object is posted each
        // time.
        mutableLists!!.value = lists
    }


}
