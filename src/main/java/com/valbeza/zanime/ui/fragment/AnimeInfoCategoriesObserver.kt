/*
 * Stores every emitted category list in FragmentAnimeInfo.categories, which keeps the latest one.
 */
package com.valbeza.zanime.ui.fragment

import androidx.lifecycle.Observer
import com.valbeza.zanime.database.category.Category

object AnimeInfoCategoriesObserver : Observer<List<Category>> {
    override fun onChanged(it: List<Category>?) {
        FragmentAnimeInfo.categories=it!!
    }
}
