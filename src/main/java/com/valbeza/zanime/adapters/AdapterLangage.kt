package com.valbeza.zanime.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valbeza.zanime.R
import com.valbeza.zanime.ui.dialog.DialogLanuage

class AdapterLangage(context : Context, list : List<String>)
    : RecyclerView.Adapter<AdapterLangage.ViewHolder>() {
    var context : Context = context
    var list : List<String> = list

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val circle : ImageView = itemView.findViewById(R.id.circle)
        val point : ImageView = itemView.findViewById(R.id.point)
        val text : TextView = itemView.findViewById(R.id.text)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.item_select, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.text.text = list[position]
        // A row shows the point only when its text equals the shared DialogLanuage.choice, so duplicate
        // entries all appear selected together.
        if (list[position] == DialogLanuage.choice) holder.point.visibility = View.VISIBLE
        else holder.point.visibility = View.GONE
        holder.itemView.setOnClickListener {
            holder.point.visibility = View.VISIBLE
            // The selection lives in DialogLanuage.choice, not in this adapter; rebinding every row
            // afterwards hides the point on the previously selected row.
            DialogLanuage.choice = list[position]
            notifyDataSetChanged()
        }
    }
}
