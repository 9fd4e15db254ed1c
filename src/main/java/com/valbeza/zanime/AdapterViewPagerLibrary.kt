/*
 * Feeds a fragment pager one page per Category plus one extra last page; getAll replaces the list
 * and refreshes, and all three overrides index that same list.
 */
package com.valbeza.zanime

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.valbeza.zanime.database.category.Category
import com.valbeza.zanime.ui.fragment.FragmentLibraryItem

class AdapterViewPagerLibrary(var fragment: FragmentManager) :
    FragmentStatePagerAdapter(fragment) {
    var lists: List<Category> = listOf()

    override fun getItem(position: Int): Fragment {
        // Index lists.size is the extra page: with 3 categories, positions 0–2 show category names
        // and position 3 shows "All", titled "Default".
        return if (position == lists.size) {
            FragmentLibraryItem.newInstance("All")
        } else {
            FragmentLibraryItem.newInstance(lists[position].name)
        }


    }

    override fun getCount(): Int {
        return lists.size + 1
    }


    override fun getPageTitle(position: Int): String? {
        return if (position == lists.size) {
            "Default"
        } else {
            lists[position].name
        }
    }

     fun getAll(list: List<Category>) {
        lists = list
        this.notifyDataSetChanged()
    }

}
