/*
 * Logs each ExoPlayer playback state change under the activity's tag and takes no other action on
 * it.
 */
package com.cybemex.recordppt

import com.google.android.exoplayer2.Player
import unnamed.LogStringUtils

class PlayRecordPlayerListener(activity: RecordActivity) : Player.Listener {

    val activity = activity

    override fun onPlaybackStateChanged(state: Int) {
        LogStringUtils.logConcatInt(state, "onPlaybackStateChanged, state=", activity.TAG)
    }
}
