/*
 * Interface whose two methods default to doing nothing.
 */
package com.valbeza.zanime.utils

interface AdapterItemTouchHelperCategory {
    fun onMove(fromPosition: Int, toPosition: Int) {}
    fun swipe(position: Int) {}
}
