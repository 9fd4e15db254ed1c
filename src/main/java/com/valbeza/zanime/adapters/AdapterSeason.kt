/*
 * Binds a list of Season objects to RecyclerView rows inflated from item_season, giving each row a
 * title built from its position and the single poster URL passed in as img. The seasons list only
 * sets the row count; no Season value is read.
 */
package com.valbeza.zanime.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valbeza.zanime.R
import com.valbeza.zanime.type.Season
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso

class AdapterSeason(context: Context?, seasons: List<Season>,img : String)
    : RecyclerView.Adapter<AdapterSeason.ViewHolder>() {
    var context : Context? = context
    var seasons : List<Season> = seasons
    var img : String = img

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title : TextView = itemView.findViewById(R.id.season_title)
        val img : RoundedImageView = itemView.findViewById(R.id.seasonPoster)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The context is nullable but dereferenced here, so it must be non-null whenever a row is
        // created.
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.item_season, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = seasons.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Position is zero-based, so the first row reads "Avery 0" and the third "Avery 2".
        holder.title.text = "Avery $position"
        try {
            // Every row loads the same img URL; when that load fails, Picasso shows the
            // outwatchlist drawable instead.
            Picasso.get().load(img).error(R.drawable.outwatchlist).into(holder.img)
        }catch (e:Exception){}
    }
}
