/*
 * Logs each ExoPlayer playback state change as an integer under the owning PlayActivity's tag.
 */
package com.cybemex.recordppt

import com.google.android.exoplayer2.Player
import unnamed.LogStringUtils

/**
 *  状态监听
 */

class PlaybackStateListener(val activity: PlayActivity) : Player.Listener {
    override fun onPlaybackStateChanged(state: Int) {
        LogStringUtils.logConcatInt(state, "onPlaybackStateChanged, state=", activity.tag)
    }
}
