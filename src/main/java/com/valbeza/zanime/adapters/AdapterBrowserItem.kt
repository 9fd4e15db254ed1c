/*
 * Lists genres as text rows. A tap adds a FragmentDoubleList for the genre's url and source name
 * on top of the main container, and passes the adapter's mode through unchanged.
 */
package com.valbeza.zanime.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.valbeza.zanime.R
import com.valbeza.zanime.type.Genre
import com.valbeza.zanime.ui.fragment.FragmentDoubleList

/**
 * One row per genre, or per source in "search" mode, where the genres carry no name; a tap opens
 * its list in that mode.
 */
class AdapterBrowserItem(var context: Context?, var genres: List<Genre>, var fragmentManager: FragmentManager, var mode: String) :
    RecyclerView.Adapter<AdapterBrowserItem.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_text, parent, false))
    }

    override fun getItemCount() = genres.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val genre = genres[position]
        // An empty name falls back to the source name, so a genre with name "" and sourceName "X"
        // shows "X".
        holder.name.text = if (genre.name == "") genre.sourceName else genre.name
        holder.itemView.setOnClickListener {
            // The fragment is added rather than replaced, so the current screen stays beneath it
            // and back pops to it.
            fragmentManager.beginTransaction()
                .add(R.id.container_main, FragmentDoubleList.newInstance(genre.url, genre.sourceName, mode))
                .addToBackStack(null).commit()
        }
    }
}
