package com.cybemex.room_robsing.action

import com.mirezo.action.Keepable

import cybemex.project.common.model.SingScoreBean
import cybemex.project.common.model.SoloSong

/**
 * The next song of the round, index of total; the phase durations are in ms and delay is the
 * time already gone.
 */
class ServerActionNextSong : Keepable {
    var total: Int = 0
    var index: Int = 0
    var pre_duration: Int = 0
    var grab_duration: Int = 0
    var start_duration: Int = 0
    var delay: Int = 0
    var song: SoloSong? = null
    var scores: Map<String, SingScoreBean>? = null

    companion object {
        const val NEXT_SOLO = "next_solo"
    }
}
