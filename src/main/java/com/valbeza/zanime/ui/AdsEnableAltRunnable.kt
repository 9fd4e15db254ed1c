/*
 * Singleton Runnable that sets VodActivity's shared boolAds flag to true.
 */
package com.valbeza.zanime.ui

import com.valbeza.zanime.ui.VodActivity.Companion.boolAds

object AdsEnableAltRunnable :Runnable{
    override fun run() {
        boolAds = true
    }

}
