/*
 * Binds a fixed list of sources to rows that show each source's name and image. A tap adds
 * FragmentBrowserItem for that source on top of the main container, with a back stack entry, so
 * back returns to this list. The list is set at construction; if sources is reassigned later, the
 * caller must notify the adapter.
 */
package com.valbeza.zanime.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.valbeza.zanime.Browser.FragmentBrowserItem
import com.valbeza.zanime.R
import com.valbeza.zanime.database.source.Source
import com.squareup.picasso.Picasso

/**
 * One row per source; a tap opens that source's genres.
 */
class AdapterBrowse(var context: Context, var sources: List<Source>, var fragmentManager: FragmentManager) :
    RecyclerView.Adapter<AdapterBrowse.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img: ImageView = itemView.findViewById(R.id.source_img)
        val name: TextView = itemView.findViewById(R.id.source_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_source, parent, false))
    }

    override fun getItemCount() = sources.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val source = sources[position]
        holder.name.text = source.name
        try {
            // Picasso loads in the background and shows the vstream drawable if the download
            // fails; the catch handles exceptions thrown at once, such as an unusable path, with
            // the same drawable.
            Picasso.get().load(source.img).error(R.drawable.vstream).into(holder.img)
        } catch (e: Exception) {
            holder.img.setImageResource(R.drawable.vstream)
        }
        holder.itemView.setOnClickListener {
            fragmentManager.beginTransaction().add(R.id.container_main, FragmentBrowserItem(source))
                .addToBackStack(null).commit()
        }
    }
}
