/*
 * Lets navigations through only until loaded becomes true; from then on shouldOverrideUrlLoading
 * returns true and the WebView stays put.
 */
package com.valbeza.zanime.ui

import android.webkit.WebView
import android.webkit.WebViewClient

import kotlin.jvm.internal.Ref

class LoadVodWebViewClient(var counter:Ref.IntRef,var loaded:Ref.BooleanRef) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // Example: counter starts at 0 and loaded is false. The first call returns false and the
        // page loads; the second sets loaded and blocks.
        if (counter.element == 1) loaded.element=true
        counter.element++
        return loaded.element
    }

}
