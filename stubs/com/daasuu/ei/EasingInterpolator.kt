// Stand-in for com.daasuu:EasingInterpolator, which ShineButton needs and the registry does not
// serve: the one curve ShineButton asks for, computed for real.
package com.daasuu.ei

import android.animation.TimeInterpolator

enum class Ease { QUART_OUT }

class EasingInterpolator(private val ease: Ease) : TimeInterpolator {
    override fun getInterpolation(input: Float): Float {
        val t = 1f - input
        return 1f - t * t * t * t
    }
}
