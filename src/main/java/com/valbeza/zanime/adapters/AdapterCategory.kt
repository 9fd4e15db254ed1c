/*
 * Shows categories as text rows and applies drag and swipe gestures from an ItemTouchHelper
 * callback to them. Each gesture builds a new list, keeps it here and also writes it to
 * FragmentCategory.list, so that static copy matches the screen after every gesture. Assigning
 * categories from outside does not update FragmentCategory.list.
 */
package com.valbeza.zanime.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.valbeza.zanime.R
import com.valbeza.zanime.database.category.Category
import com.valbeza.zanime.ui.fragment.FragmentCategory
import com.valbeza.zanime.utils.AdapterItemTouchHelperCategory

/**
 * The categories in their order; a drag moves one and a swipe removes it from FragmentCategory.list,
 * which CategoryActivity saves on back.
 */
class AdapterCategory(var context: Context?) : RecyclerView.Adapter<AdapterCategory.ViewHolder>(),
    AdapterItemTouchHelperCategory {
    private var items: List<Category> = listOf()
    var categories: List<Category>
        get() = items
        set(value) {
            items = value
            notifyDataSetChanged()
        }
    private var itemTouchHelper: ItemTouchHelper? = null

    fun setItemTouchHelper(touchHelper: ItemTouchHelper) {
        itemTouchHelper = touchHelper
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_text, parent, false))
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = items[position].name
    }

    override fun onMove(fromPosition: Int, toPosition: Int) {
        val list = items.toMutableList()
        // removeAt shifts later items left before add: moving from 0 to 2 in [A, B, C] removes A
        // to give [B, C], then inserts it at 2, giving [B, C, A].
        list.add(toPosition, list.removeAt(fromPosition))
        items = list
        FragmentCategory.list = list
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun swipe(position: Int) {
        val list = items.toMutableList()
        list.removeAt(position)
        items = list
        FragmentCategory.list = list
        // Only the removed row is notified, so the rows below move up without a full rebind.
        notifyItemRemoved(position)
    }
}
