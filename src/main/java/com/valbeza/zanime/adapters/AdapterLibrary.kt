package com.valbeza.zanime.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valbeza.zanime.R

/**
 * The adapter FragmentLibraryItem keeps for the newest tab, so that a selection change can ask
 * it to redraw; the tab's rows themselves are LybraryItems in a FlexibleAdapter, so it holds none.
 */
class AdapterLibrary(var context: Context) : RecyclerView.Adapter<AdapterLibrary.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item, parent, false))
    }

    override fun getItemCount() = 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {}
}
