/*
 * A long press removes VodActivity's shared serverButton from the layout, and returning true
 * consumes the press, so no ordinary click follows.
 */
package com.valbeza.zanime.ui

import android.view.View
import com.valbeza.zanime.ui.VodActivity.Companion.serverButton

object ServerButtonLongClickListener : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        serverButton.visibility=View.GONE
        return true
    }

}
