/*
 * Fills the anime detail screen from the shared FragmentAnimeInfo.animeInfo and then wires up the
 * library observer and the like and resume handlers. One invoke does a single pass in order:
 * Picasso loads the images, the text views and the genre and season lists are filled,
 * FragmentEpisode gets a new episode adapter, and preferencesName is derived. The handlers receive
 * the binder itself and later read its views and fragment. Apart from that, all parts share state
 * through static fields of FragmentAnimeInfo and FragmentEpisode, not through parameters.
 */
package com.valbeza.zanime.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valbeza.zanime.R
import com.valbeza.zanime.adapters.AdapterEpisode
import com.valbeza.zanime.adapters.AdapterGenre
import com.valbeza.zanime.adapters.AdapterSeason
import com.valbeza.zanime.ui.AnimeInfo
import com.loopeer.shadow.ShadowView
import com.makeramen.roundedimageview.RoundedImageView
import com.sackcentury.shinebuttonlib.ShineButton
import com.squareup.picasso.Picasso

/**
 * Holds the detail screen's views and acts as a no-argument function; fragment, like and category
 * are public because the click and observer classes reach them through the binder.
 */
class AnimeInfoBinder(val fragment: FragmentAnimeInfo, private val img: RoundedImageView, private val backgroundImg: ImageView, private val nativeText: TextView, private val title: TextView, private val endText: TextView,
private val startText: TextView, private val description: TextView, private val studiosText: TextView, private val statusText: TextView, private val sourceText: TextView, private val recyclerGenre: RecyclerView, private val recyclerSeason: RecyclerView, val like: ShineButton, val category: ShadowView):Function0<Unit>{
    override fun invoke() {
        fun bind() {
            try {
                // The cover and the background load the same image URL, and the vstream drawable
                // is shown when loading fails.
                Picasso.get().load( FragmentAnimeInfo.animeInfo.img).error(R.drawable.vstream).into(img)
                Picasso.get().load(FragmentAnimeInfo.animeInfo.img).error(R.drawable.vstream).into(backgroundImg)

            }catch (_:Exception){}
            nativeText.text =  FragmentAnimeInfo.animeInfo.native
            // An empty name is replaced before it is shown and before preferencesName is built from it.
            if ( FragmentAnimeInfo.animeInfo.name=="") FragmentAnimeInfo.animeInfo.name = AnimeInfo.name
            title.text =  FragmentAnimeInfo.animeInfo.name
            endText.text =  FragmentAnimeInfo.animeInfo.endDate
            startText.text =  FragmentAnimeInfo.animeInfo.startDate
            description.text =  FragmentAnimeInfo.animeInfo.description
            studiosText.text =  FragmentAnimeInfo.animeInfo.studio
            statusText.text =  FragmentAnimeInfo.animeInfo.status
            sourceText.text =  FragmentAnimeInfo.animeInfo.source
            recyclerGenre.layoutManager = LinearLayoutManager(fragment.activity, LinearLayoutManager.HORIZONTAL, false)
            recyclerGenre.setHasFixedSize(true)
            // Key for the title's SharedPreferences file, built as source followed by name; source
            // "a/b" and name "X" give "a/bX", then "abX" once the next line strips slashes, since
            // Android rejects preference file names that contain a path separator.
            FragmentAnimeInfo.preferencesName =  FragmentAnimeInfo.animeInfo.source +  FragmentAnimeInfo.animeInfo.name
            FragmentAnimeInfo.preferencesName = FragmentAnimeInfo.preferencesName.replace("/", "")
            recyclerGenre.adapter =
                AdapterGenre(fragment.activity,  FragmentAnimeInfo.animeInfo.genres)
            recyclerSeason.layoutManager = LinearLayoutManager(fragment.activity, LinearLayoutManager.HORIZONTAL, false)
            recyclerSeason.setHasFixedSize(true)
            like.visibility = View.VISIBLE
            recyclerSeason.adapter =
                AdapterSeason(fragment.activity,  FragmentAnimeInfo.animeInfo.seasons, FragmentAnimeInfo.animeInfo.img)
            // The adapter is kept in FragmentEpisode's static field, and the next lines attach it
            // to that fragment's list and mark it loaded, so the episode tab shows this title's
            // episodes.
            FragmentEpisode.thisAdapter =
                AdapterEpisode(fragment.context!!.applicationContext,  FragmentAnimeInfo.animeInfo.episodes,  FragmentAnimeInfo.animeInfo)

            FragmentEpisode.recyclerView.adapter = FragmentEpisode.thisAdapter
            FragmentEpisode.thisAdapter.notifyDataSetChanged()
            FragmentEpisode.loaded = true
            // Handlers are attached only after name and preferencesName are final, since both read them.
            FragmentEpisode.resume.setOnClickListener(AnimeInfoResumeClick( this))
            // The library observer is tied to the fragment's view lifecycle, so it stops
            // delivering updates once that view is destroyed.
            FragmentAnimeInfo.listViewModel.all.observe(fragment.viewLifecycleOwner,AnimeInfoLibraryObserver(this))
            like.setOnClickListener(AnimeInfoLikeClick(this))
        }
        // bind is local and runs once per invoke; invoking again repeats every step and attaches
        // fresh listeners and another observer.
        bind()
    }
}
