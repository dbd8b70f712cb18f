package com.cybemex.room_robsing.action

import com.mirezo.action.Keepable

import cybemex.project.common.model.SingScoreBean
import cybemex.project.common.model.SoloSong

/**
 * "start_solo": the round's songs start playing; duration is the ms left in the play phase.
 */
class ServerActionPlayStart : Keepable {
    var duration: Long = 0
    var songs: List<SoloSong> = ArrayList()
    var scores: Map<String, SingScoreBean?> = HashMap()
}
