/*
 * Singleton Runnable that switches VodActivity's shared boolAds flag on each time it runs.
 */
package com.valbeza.zanime.ui

import com.valbeza.zanime.ui.VodActivity.Companion.boolAds

object AdsEnableRunnable:Runnable {
    override fun run() {
        boolAds = true

    }

}
