/*
 * Handles a tap on the like button: a checked button saves the current title to the library and an
 * unchecked one deletes it.
 */
package com.valbeza.zanime.ui.fragment

import android.view.View
import android.widget.Toast
import com.valbeza.zanime.R
import com.valbeza.zanime.database.library.Library
import java.util.Date

class AnimeInfoLikeClick(private val binder: AnimeInfoBinder): View.OnClickListener {
    override fun onClick(v: View) {
        if (binder.like.isChecked) {
            // The category view appears only when at least one category is already loaded.
            if (FragmentAnimeInfo.listViewModelCategory.all.value?.isNotEmpty()!!) {
                binder.category.visibility = View.VISIBLE
            }
            Toast.makeText(
                binder.fragment.activity,
                FragmentAnimeInfo.animeInfo.name + " " + binder.fragment.activity!!.getString(R.string.added_to_library),
                Toast.LENGTH_LONG
            )
                .show()
            // The new entry stores today's date in yyyy-mm-dd form through java.sql.Date.toString,
            // the fragment's url and an empty category. It becomes FragmentAnimeInfo.library
            // before it is inserted.
            FragmentAnimeInfo.library = Library(
                FragmentAnimeInfo.animeInfo.name, FragmentAnimeInfo.animeInfo.img,
                FragmentAnimeInfo.animeInfo.source, FragmentAnimeInfo.animeInfo.source + FragmentAnimeInfo.animeInfo.name,
                java.sql.Date(Date().time).toString(),binder.fragment.url,""
            )
            FragmentAnimeInfo.listViewModel.insert(FragmentAnimeInfo.library)
        } else {
            binder.category.visibility = View.GONE
            // Deletion is keyed by source and name, the same pair the library observer uses to
            // recognise the title.
            FragmentAnimeInfo.listViewModel.delete(FragmentAnimeInfo.animeInfo.source, FragmentAnimeInfo.animeInfo.name)
        }
    }
}
