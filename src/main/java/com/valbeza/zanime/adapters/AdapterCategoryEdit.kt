/*
 * Lists categories with a dot on the ticked ones, and keeps the ticked set as one string in the
 * companion's category, each entry wrapped as *Name*. Because that string is static, every
 * instance and every screen sees the same selection until something reassigns it.
 */
package com.valbeza.zanime.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valbeza.zanime.R
import com.valbeza.zanime.database.category.Category

/**
 * The categories as rows to tick; category holds the ticked ones as "*Name*" each, the form
 * FragmentLibraryItem matches.
 */
class AdapterCategoryEdit(var context: Context) : RecyclerView.Adapter<AdapterCategoryEdit.ViewHolder>() {

    companion object {
        var category = ""
    }

    private var categories: List<Category> = listOf()

    fun set(categories: List<Category>) {
        this.categories = categories
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val point: ImageView = itemView.findViewById(R.id.point)
        val text: TextView = itemView.findViewById(R.id.text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_select, parent, false))
    }

    override fun getItemCount() = categories.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val mark = "*${categories[position].name}*"
        holder.text.text = categories[position].name
        // A tick is found by substring search, and the asterisks bound each name: with names A and
        // AB, ticking AB gives "*AB*", which does not contain "*A*".
        holder.point.visibility = if (category.contains(mark)) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            // A tap toggles the mark, removing it if present and otherwise appending it, then
            // redraws only this row.
            category = if (category.contains(mark)) category.replace(mark, "") else category + mark
            notifyItemChanged(position)
        }
    }
}
