package com.valbeza.zanime.Lybrary

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView

import com.valbeza.zanime.R
import com.valbeza.zanime.database.library.Library
import com.valbeza.zanime.ui.AnimeInfo
import com.valbeza.zanime.ui.MainActivity
import com.valbeza.zanime.ui.fragment.FragmentLibrary
import com.valbeza.zanime.ui.fragment.FragmentLibraryItem
import com.valbeza.zanime.ui.fragment.FragmentMain
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso
import com.unity3d.ads.UnityAds

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * The click and network paths cast context to AppCompatActivity and Activity, so it must be an
 * activity.
 */
class LybraryItem(var library: Library, var context: Context) : AbstractFlexibleItem<LybraryItem.ViewHolder>() {
    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: ViewHolder, position: Int, payloads: MutableList<Any?>?) {
        holder.itemView.background = context.getDrawable(R.color.transparent)
        if(FragmentLibrary.selectableItem){
            if(FragmentLibrary.delete.contains("/*"+library.name+"|"+library.source)){
                holder.itemView.background = context.getDrawable(R.color.grey_black)
            }else{
                holder.itemView.background = context.getDrawable(R.color.transparent)
            }
        }
        holder.title1.text = library.name
        try {
            // If the image fails to load, the vstream drawable is shown instead.
            Picasso.get().load(Uri.parse(this.library.img)).error(R.drawable.vstream).into(holder.poster1)
            holder.itemView.setOnClickListener {
                holder.itemView.background = context.getDrawable(R.color.transparent)
                if(FragmentLibrary.selectableItem){
                    if(FragmentLibrary.delete.contains("/*"+library.name+"|"+library.source)){
                        // replace removes every occurrence of the key, which deselects the row.
                        FragmentLibrary.delete =
                            FragmentLibrary.delete.replace("/*" + library.name + "|" + library.source, "", false)
                        holder.itemView.background = context.getDrawable(R.color.transparent)
                    }else{
                        holder.itemView.background = context.getDrawable(R.color.grey_black)
                        FragmentLibrary.delete += "/*" + library.name + "|" + library.source
                    }
                    // All pages of the view pager are refreshed so that their highlights match the
                    // updated selection string.
                    FragmentLibraryItem.adapter.notifyDataSetChanged()
                    for (i in 0 until FragmentLibrary.viewPager.childCount) {
                        val recycler = FragmentLibrary.viewPager[i].findViewById<RecyclerView>(R.id.recycler_library)
                        recycler.adapter!!.notifyDataSetChanged()
                    }
                }else{
                    holder.itemView.background = context.getDrawable(R.color.transparent)
                    // Without an active connection, only a toast is shown and nothing opens.
                    if (verifyAvailableNetwork(context as AppCompatActivity)){
                        // The ad is shown only when ads are enabled and the reward placement is
                        // ready. AnimeInfo starts right afterwards in either case.
                        if(MainActivity.showAds) {
                            if (UnityAds.isReady(MainActivity.reward)) {
                                UnityAds.show(context as Activity, MainActivity.reward);
                            }
                        }
                        // AnimeInfo reads these static fields, so they must be set before
                        // startActivity.
                        AnimeInfo.name = library.name
                        AnimeInfo.url = library.url
                        AnimeInfo.source = library.source
                        context.startActivity(Intent(context, AnimeInfo::class.java))
                    } else {
                        Toast.makeText(context, (context as AppCompatActivity).getString(R.string.verify_internet), Toast.LENGTH_LONG).show()
                    }
                }
                // each selected entry is prefixed with "/*"
                var i = 0
                var str = FragmentLibrary.delete
                while (str.contains("/*")) {
                    i++
                    str = str.substringAfter("/*")
                }
                FragmentMain.selectToolbar.title = i.toString()
            }
            // A long press outside selection mode starts a fresh selection containing only this
            // row, hides the navigation bar and main toolbar, and shows the selection toolbar.
            // Inside selection mode, it only recounts.
            holder.itemView.setOnLongClickListener {
                if(!FragmentLibrary.selectableItem) {
                    FragmentMain.nav.visibility = View.GONE
                    FragmentLibrary.selectableItem = true
                    holder.itemView.background = context.getDrawable(R.color.grey_black)
                    FragmentLibrary.delete = "/*" + library.name + "|" + library.source
                    var i = 0
                    var str = FragmentLibrary.delete
                    while (str.contains("/*")) {
                        i++
                        str = str.substringAfter("/*")
                    }
                    FragmentMain.selectToolbar.title = i.toString()
                    FragmentMain.selectToolbar.visibility = View.VISIBLE
                    FragmentMain.toolbar.visibility = View.GONE
                }
                var i = 0
                var str = FragmentLibrary.delete
                while (str.contains("/*")) {
                    i++
                    str = str.substringAfter("/*")
                }
                FragmentMain.selectToolbar.title = i.toString()

                // Returning true consumes the long press, so the click listener does not also
                // fire.
                true
            }
        } catch (e: Exception) { }
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): ViewHolder {
        return ViewHolder(view, adapter)
    }

    override fun getLayoutRes(): Int {
        return R.layout.item
    }


    class ViewHolder(itemView: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>) : FlexibleViewHolder(itemView, adapter) {
        val poster1: RoundedImageView =itemView.findViewById(R.id.poster1)
        val title1 = itemView.findViewById<TextView>(R.id.title1)
    }

    /**
     * Returns true only when an active network exists and reports itself as connected.
     */
    fun verifyAvailableNetwork(activity: AppCompatActivity):Boolean{
        val connectivityManager=activity.getSystemService(AppCompatActivity.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo=connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    override fun equals(other: Any?): Boolean {
        return false
    }
}
