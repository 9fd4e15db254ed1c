/*
 * Marks the current title as saved when the observed library list holds an entry with the same
 * source and name as FragmentAnimeInfo.animeInfo.
 */
package com.valbeza.zanime.ui.fragment

import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import com.valbeza.zanime.database.library.Library

class AnimeInfoLibraryObserver(private val binder: AnimeInfoBinder):Observer<List<Library>>{
    override fun onChanged(it: List<Library>?) {
        for (library: Library in it!!) {
            // A match is found by the source and name pair, and on a match the like button is
            // checked and the category view shown; when no entry matches, nothing is changed.
            if (library.source ==  FragmentAnimeInfo.animeInfo.source && library.name ==  FragmentAnimeInfo.animeInfo.name) {
                binder.like.isChecked = true
                Log.d("Kader78", "KKK" + library.category)
                binder.category.visibility = View.VISIBLE
                // A copy of the matching entry becomes FragmentAnimeInfo.library, with its fourth
                // field rebuilt as source plus name.
                FragmentAnimeInfo.library = Library(
                    library.name,
                    library.img,
                    library.source, library.source + library.name,
                    library.date, library.url,
                    library.category,
                )
            }
        }
    }
}
