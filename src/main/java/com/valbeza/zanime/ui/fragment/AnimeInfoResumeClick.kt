/*
 * Resumes playback from the saved episode. A tap first shows a rewarded ad when one is enabled and
 * ready, then records the title in the library. It then opens VodActivity at the stored episode
 * position.
 */
package com.valbeza.zanime.ui.fragment

import android.content.Context
import android.content.Intent
import android.view.View
import com.valbeza.zanime.database.library.Library
import com.valbeza.zanime.ui.AnimeInfo
import com.valbeza.zanime.ui.MainActivity
import com.valbeza.zanime.ui.VodActivity
import com.unity3d.ads.UnityAds
import java.util.Date

class AnimeInfoResumeClick(private val binder: AnimeInfoBinder): View.OnClickListener {
    /**
     * An ad shows only when ads are enabled and the reward placement is ready, and playback below
     * starts either way.
     */
    override fun onClick(v: View) {       if (MainActivity.showAds){
        if (UnityAds.isReady(MainActivity.reward)){
            UnityAds.show(AnimeInfo.activity,MainActivity.reward)
        }
    }
        // Each tap inserts a library entry with the current date and an empty category, the same
        // shape the like click builds.
        FragmentAnimeInfo.listViewModel.insert(
            Library( FragmentAnimeInfo.animeInfo.name,  FragmentAnimeInfo.animeInfo.img,  FragmentAnimeInfo.animeInfo.source,  FragmentAnimeInfo.animeInfo.source+ FragmentAnimeInfo.animeInfo.name, java.sql.Date(Date().time).toString(),binder.fragment.url,""))
        // Reads the position from the preferences file named by preferencesName, which bind sets
        // beforehand; missing means episode 0.
        val position = binder.fragment.context!!.getSharedPreferences( FragmentAnimeInfo.preferencesName, Context.MODE_PRIVATE).getInt("resumePosition", 0)
        // A stored position past the end opens nothing; for example, 12 with a list of 10 episodes
        // is skipped.
        if (position<FragmentAnimeInfo.animeInfo.episodes.size){
            // VodActivity reads its input from static fields, so they are set before the activity
            // starts.
            VodActivity.sourceName = FragmentAnimeInfo.animeInfo.source
            VodActivity.position=position
            VodActivity.episodes=FragmentAnimeInfo.animeInfo.episodes
            binder.fragment.context!!.startActivity(Intent(binder.fragment.context, VodActivity::class.java))
        }
    }

}
