// Stand-in for the UnityAds SDK (an ad service, not rebuilt here): no ad is ever ready, and show
// does nothing.
package com.unity3d.ads

import android.app.Activity

object UnityAds {
    fun isReady(placementId: String): Boolean = false

    fun show(activity: Activity, placementId: String) {}
}
