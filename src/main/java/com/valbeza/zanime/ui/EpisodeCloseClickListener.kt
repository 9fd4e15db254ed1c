/*
 * Hides the player's episode list, which needs VodActivity to have assigned episodeRecycler first.
 */
package com.valbeza.zanime.ui

import android.view.View
import com.valbeza.zanime.ui.VodActivity.Companion.episodeRecycler

object EpisodeCloseClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        episodeRecycler.visibility=View.GONE

    }
}
