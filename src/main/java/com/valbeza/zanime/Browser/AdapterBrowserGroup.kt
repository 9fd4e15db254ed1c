/*
 * Shows a vertical list of SourceGroup rows, each titled with its country and holding a nested
 * list of that group's sources. The list stays empty until setGroups supplies data. Each bind
 * builds a fresh AdapterBrowse for the nested list and passes along the shared context and
 * fragment manager.
 */
package com.valbeza.zanime.Browser

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valbeza.zanime.R
import com.valbeza.zanime.adapters.AdapterBrowse
import com.valbeza.zanime.type.SourceGroup

class AdapterBrowserGroup(
    var context: Context,
    var fragmentManager: FragmentManager
) : RecyclerView.Adapter<AdapterBrowserGroup.ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var groups: List<SourceGroup> = listOf()

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView
        val recyclerView: RecyclerView

        init {
            title = itemView.findViewById(R.id.title)
            recyclerView = itemView.findViewById(R.id.recycler)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            inflater.inflate(R.layout.item_sourcegroup, parent, false)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {

        // The layout manager and adapter are recreated on every bind, so a recycled row never
        // keeps the previous group's sources.
        holder.recyclerView.layoutManager = LinearLayoutManager(context)
        val s = AdapterBrowse(context, groups[position].sources, fragmentManager)
        holder.recyclerView.adapter = s
        holder.recyclerView.hasFixedSize()
        holder.title.text = groups[position].country
    }


    /**
     * Replaces the group list wholesale and redraws every row, since no per-item change is
     * computed.
     */
    internal fun setGroups(groups: List<SourceGroup>) {
        this.groups = groups
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return groups.size
    }
}
