/*
 * Toggles VodActivity's shared episode list between VISIBLE and GONE, hiding the server list first
 * so this click never leaves both lists open; a list that is INVISIBLE counts as hidden and gets
 * shown.
 */
package com.valbeza.zanime.ui

import android.view.View
import com.valbeza.zanime.ui.VodActivity.Companion.episodeRecycler
import com.valbeza.zanime.ui.VodActivity.Companion.serverRecycler

object EpisodeToggleClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        serverRecycler.visibility=View.GONE
        if (episodeRecycler.visibility==View.VISIBLE) episodeRecycler.visibility=View.GONE
        else episodeRecycler.visibility=View.VISIBLE
    }

}
