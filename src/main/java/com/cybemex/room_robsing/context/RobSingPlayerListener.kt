/*
 * Logs ExoPlayer playback state changes and playback errors under the TAG of the given
 * RobSingContextImpl; neither callback changes player or room state.
 */
package com.cybemex.room_robsing.context

import com.garteria.PLog
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import unnamed.MessageFormatUtil

class RobSingPlayerListener(private val impl : RobSingContextImpl ) : Player.Listener {

    override fun onPlaybackStateChanged(state: Int) {
       MessageFormatUtil.logWithCode(state , "onPlaybackStateChanged, state=",impl.TAG)
    }

    override fun onPlayerError(error: PlaybackException) {
        // Only the error code name is logged, not the exception message or its cause.
        PLog.debug(impl.TAG, "onPlayerError, state=" + error.errorCodeName + " 播放错误")
    }

}
