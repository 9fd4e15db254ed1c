/*
 * Shows the history in blocks, each with a title and one inflated child view per entry. A tap on
 * an entry opens AnimeInfo for it. Assigning historys replaces the whole list and redraws every
 * block.
 */
package com.valbeza.zanime.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valbeza.zanime.R
import com.valbeza.zanime.type.historiesGroup
import com.valbeza.zanime.ui.AnimeInfo
import com.squareup.picasso.Picasso

/**
 * One block per day, listing that day's entries; a tap on an entry opens its title's info.
 */
class AdapterHistoryGroup(var context: Context?) : RecyclerView.Adapter<AdapterHistoryGroup.ViewHolder>() {
    var historys: List<historiesGroup> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        val entries: LinearLayout = itemView.findViewById(R.id.entries)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_history_group, parent, false))
    }

    override fun getItemCount() = historys.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = historys[position].title
        // Holders are reused, so the entry views from whichever block was bound here before are
        // cleared first; without this, entries from earlier blocks would pile up.
        holder.entries.removeAllViews()
        for (history in historys[position].histories) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_history, holder.entries, false)
            val img = view.findViewById<ImageView>(R.id.history_img)
            try {
                Picasso.get().load(history.img).error(R.drawable.vstream).into(img)
            } catch (e: Exception) {
                img.setImageResource(R.drawable.vstream)
            }
            view.findViewById<TextView>(R.id.history_title).text = history.name
            view.findViewById<TextView>(R.id.history_episode).text = history.id
            view.setOnClickListener {
                // AnimeInfo is started without extras and gets the entry's name, url and source
                // from these static fields, so all three must be set before startActivity.
                AnimeInfo.name = history.name
                AnimeInfo.url = history.url
                AnimeInfo.source = history.source
                // context is nullable, and the !! throws if the adapter was built without one.
                context!!.startActivity(Intent(context, AnimeInfo::class.java))
            }
            holder.entries.addView(view)
        }
    }
}
