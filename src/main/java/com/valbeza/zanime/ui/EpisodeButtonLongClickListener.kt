/*
 * A long press removes VodActivity's shared episodeButton from the layout, and returning true
 * consumes the press, so no ordinary click follows.
 */
package com.valbeza.zanime.ui

import android.view.View
import com.valbeza.zanime.ui.VodActivity.Companion.episodeButton

object EpisodeButtonLongClickListener : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        episodeButton.visibility=View.GONE
        return true
    }
}
