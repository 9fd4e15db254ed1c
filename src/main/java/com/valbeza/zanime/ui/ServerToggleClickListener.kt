/*
 * Toggles VodActivity's shared server list between VISIBLE and GONE, hiding the episode list first
 * so this click never leaves both lists open; a list that is INVISIBLE counts as hidden and gets
 * shown.
 */
package com.valbeza.zanime.ui

import android.view.View
import com.valbeza.zanime.ui.VodActivity.Companion.episodeRecycler
import com.valbeza.zanime.ui.VodActivity.Companion.serverRecycler

object ServerToggleClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        episodeRecycler.visibility=View.GONE
        if (serverRecycler.visibility==View.VISIBLE) serverRecycler.visibility=View.GONE
        else serverRecycler.visibility=View.VISIBLE

    }
}
