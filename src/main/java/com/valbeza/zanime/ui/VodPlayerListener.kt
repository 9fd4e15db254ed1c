/*
 * Turns the player's state changes into changes on VodActivity's shared views. Buffering shows the
 * loading indicator, while reaching ready hides it and sets checkFinish. A playback error reveals
 * the server list. Every other EventListener callback is left empty, so those events change
 * nothing here.
 */
package com.valbeza.zanime.ui

import android.view.View
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.valbeza.zanime.ui.VodActivity.Companion.checkFinish
import com.valbeza.zanime.ui.VodActivity.Companion.loading
import com.valbeza.zanime.ui.VodActivity.Companion.serverRecycler

class VodPlayerListener : Player.EventListener {
    override fun onLoadingChanged(isLoading: Boolean) {

    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {

    }

    override fun onSeekProcessed() {

    }

    override fun onPositionDiscontinuity(reason: Int) {

    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {

    }

    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {

    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // Only buffering and ready are handled. Idle and ended leave the indicator as it was, and
        // playWhenReady is ignored, so a paused but ready player still hides it.
        when(playbackState){
            Player.STATE_BUFFERING->loading.visibility= View.VISIBLE
            Player.STATE_READY -> {
                checkFinish=true
                loading.visibility= View.GONE}
        }
    }

    override fun onRepeatModeChanged(repeatMode: Int) {

    }

    override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {

    }

    /**
     * Any error just opens the server list; the error itself is not inspected and the loading
     * indicator is left as it was.
     */
    override fun onPlayerError(error: ExoPlaybackException) {
        serverRecycler.visibility= View.VISIBLE
    }

}
