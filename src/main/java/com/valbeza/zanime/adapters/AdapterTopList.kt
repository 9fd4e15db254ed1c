/*
 * Shows scraped Top rows as poster-and-title items, and a tap opens AnimeInfo for that title.
 * Assigning tops swaps the list and redraws every item. Each click listener captures the row as it
 * was bound.
 */
package com.valbeza.zanime.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valbeza.zanime.R
import com.valbeza.zanime.database.search.Top
import com.valbeza.zanime.ui.AnimeInfo
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso

/**
 * The scraped titles as posters; a tap opens the title's info.
 */
class AdapterTopList(var context: Context?) : RecyclerView.Adapter<AdapterTopList.ViewHolder>() {
    var tops: List<Top> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val poster: RoundedImageView = itemView.findViewById(R.id.poster1)
        val title: TextView = itemView.findViewById(R.id.title1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item, parent, false))
    }

    override fun getItemCount() = tops.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val top = tops[position]
        holder.title.text = top.name
        try {
            // Picasso shows vstream when the download fails; the catch handles errors raised at
            // once, such as an unusable path, with the same drawable.
            Picasso.get().load(top.img).error(R.drawable.vstream).into(holder.poster)
        } catch (e: Exception) {
            holder.poster.setImageResource(R.drawable.vstream)
        }
        holder.itemView.setOnClickListener {
            // AnimeInfo reads these static fields, so they are set before it starts.
            AnimeInfo.name = top.name
            // The row's link column is what AnimeInfo receives as its url.
            AnimeInfo.url = top.link
            AnimeInfo.source = top.source
            // A null context throws at the !! before the activity starts.
            context!!.startActivity(Intent(context, AnimeInfo::class.java))
        }
    }
}
