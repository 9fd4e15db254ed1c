package com.valbeza.zanime.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valbeza.zanime.R
import com.valbeza.zanime.database.history.History
import com.valbeza.zanime.type.AnimeInfo
import com.valbeza.zanime.type.Episode
import com.valbeza.zanime.ui.VodActivity
import com.valbeza.zanime.ui.fragment.FragmentAnimeInfo
import com.valbeza.zanime.ui.fragment.FragmentEpisode

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One row per episode; a tap remembers it for Resume, records it in the history and plays it.
 */
class AdapterEpisode(var context: Context, var episodes: List<Episode>, var animeInfo: AnimeInfo) :
    RecyclerView.Adapter<AdapterEpisode.ViewHolder>() {

    companion object {
        /**
         * True while episodes are being selected; back in AnimeInfo leaves that mode first.
         */
        var selecting = false
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_text, parent, false))
    }

    override fun getItemCount() = episodes.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val episode = episodes[position]
        holder.name.text = episode.name
        holder.itemView.setOnClickListener {
            context.getSharedPreferences(FragmentAnimeInfo.preferencesName, Context.MODE_PRIVATE).edit()
                .putInt("resumePosition", position).apply()
            // The date is written so that FragmentHistory's Date(String) reads it back and the
            // history's text ordering is also chronological.
            val date = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(Date())
            FragmentEpisode.listViewModel.insert(
                History(animeInfo.name, animeInfo.img, animeInfo.source, episode.name, date, animeInfo.url)
            )
            VodActivity.sourceName = animeInfo.source
            VodActivity.position = position
            VodActivity.episodes = episodes
            context.startActivity(Intent(context, VodActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
