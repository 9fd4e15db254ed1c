/*
 * When run, swaps the loading indicator for the full-screen video WebView and sets loaded to true,
 * which any other holder of the same BooleanRef then sees.
 */
package com.valbeza.zanime.ui

import android.view.View
import com.valbeza.zanime.ui.VodActivity.Companion.fullScreenVideoWebView
import com.valbeza.zanime.ui.VodActivity.Companion.loading

import kotlin.jvm.internal.Ref

class LoadVodShowRunnable(var loaded :Ref.BooleanRef): Runnable {
    override fun run() {
        loading.visibility = View.GONE
        fullScreenVideoWebView.visibility = View.VISIBLE
        loaded.element = true
    }
}
