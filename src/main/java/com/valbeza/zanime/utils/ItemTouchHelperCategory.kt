/*
 * An ItemTouchHelper callback that lets every row of the category list be dragged up or down and
 * swiped to either side. Each gesture is passed on to the adapter by adapter position.
 */
package com.valbeza.zanime.utils

import android.content.Context

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Hands vertical drags and sideways swipes of the category list to its adapter.
 */
class ItemTouchHelperCategory(val adapter: AdapterItemTouchHelperCategory, val context: Context) :
    ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.START or ItemTouchHelper.END)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Returning true accepts every move, so the adapter must reorder its own data to match.
        adapter.onMove(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The position is passed as is, even RecyclerView.NO_POSITION (-1) when the holder is
        // already being removed.
        adapter.swipe(viewHolder.adapterPosition)
    }
}
