// Stand-in for com.loopeer.shadow.ShadowView (not served): a clickable container that the dialogs
// use as their OK and Cancel buttons; it draws no shadow.
package com.loopeer.shadow

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ShadowView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    init {
        isClickable = true
    }
}
