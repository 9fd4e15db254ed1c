/*
 * Each click moves the shared player ten seconds ahead, since seekTo takes milliseconds.
 */
package com.valbeza.zanime.ui

import android.view.View
import com.valbeza.zanime.ui.VodActivity.Companion.player

object ForwardClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        player.seekTo(player.currentPosition + 10000)

    }

}
