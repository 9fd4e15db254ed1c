/*
 * Shows a fixed list of genre names as text rows, each one sized to its own text.
 */
package com.valbeza.zanime.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valbeza.zanime.R
import com.valbeza.zanime.type.Genre

/**
 * The genre names of a title, laid out in a row by its caller.
 */
class AdapterGenre(var context: Context?, var genres: List<Genre>) : RecyclerView.Adapter<AdapterGenre.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_text, parent, false)
        // item_text's width is overridden to wrap its content, so each name takes only its own
        // width; layoutParams is present because the view is inflated with a parent.
        view.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        return ViewHolder(view)
    }

    override fun getItemCount() = genres.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = genres[position].name
    }
}
