/*
 * Supplies a two-page pager for one title: an info page built from url and source, and an episode
 * page.
 */
package com.valbeza.zanime

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.valbeza.zanime.ui.fragment.FragmentAnimeInfo
import com.valbeza.zanime.ui.fragment.FragmentEpisode

class VewPagerAdapter(var fragment: FragmentManager, val url: String, val source: String) :
    FragmentStatePagerAdapter(fragment) {

    override fun getItem(position: Int): Fragment {
        return when (position) {
            // Positions past 1 also get an episode page, though getCount limits the pager to 0 and
            // 1; getPageTitle likewise labels every nonzero page "Episodes".
            0 -> FragmentAnimeInfo(url, source)
            1 -> FragmentEpisode()

            else -> {
                return FragmentEpisode()
            }
        }
    }

    override fun getCount(): Int {
        return 2
    }

    override fun getPageTitle(position: Int): String? {
        return if (position == 0) {
            "Info"
        } else
            "Episodes"
    }

}
