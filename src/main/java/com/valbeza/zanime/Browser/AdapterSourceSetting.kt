/*
 * Lists Source rows with an icon, an uppercased name, a country and a switch that mirrors each
 * source's checked flag. Tapping a switch flips that flag on the Source object in the list and
 * hands it to FragmentBrowser.listViewModel.insert. The toggle is therefore saved through that
 * view model instead of living only in the view.
 */
package com.valbeza.zanime.Browser

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.switchmaterial.SwitchMaterial
import com.valbeza.zanime.R
import com.valbeza.zanime.database.source.Source
import com.squareup.picasso.Picasso

import java.util.Locale

class AdapterSourceSetting(var context: Context?, var lists: List<Source>) :
    RecyclerView.Adapter<AdapterSourceSetting.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img: ImageView = itemView.findViewById(R.id.source_img)
        val tilte: TextView = itemView.findViewById(R.id.source_name)
        val language: TextView = itemView.findViewById(R.id.language_name)
        val switch: SwitchMaterial = itemView.findViewById(R.id.materialswitch)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterSourceSetting.ViewHolder {
        // context is forced non-null here, so the adapter must be given a Context before any rows
        // are created.
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater
        val view = inflater.inflate(R.layout.item_source_check, parent, false)
        return ViewHolder(view)

    }

    override fun getItemCount(): Int {
        return lists.size

    }


    override fun onBindViewHolder(holder: AdapterSourceSetting.ViewHolder, position: Int) {

        holder.switch.isChecked = lists[position].checked

        holder.language.text = lists[position].country
        // Picasso loads the icon asynchronously and shows R.drawable.vstream if loading fails.
        Picasso.get()
            .load(lists[position].img)
            .error(R.drawable.vstream)
            .into(holder.img)
        holder.tilte.text = lists[position].name!!.uppercase(Locale.ROOT)
        // The listener uses the position captured at this bind, so it edits whichever source sat
        // at that index when the row was bound.
        holder.switch.setOnClickListener{
            lists[position].checked=!lists[position].checked
            FragmentBrowser.listViewModel.insert(lists[position])
        }

    }

}
