package com.cybemex.room_robsing.action

import com.mirezo.action.Keepable

import cybemex.project.common.model.SoloSong

/**
 * "start_sing": user_id sings song after the start animation of anim_duration ms.
 */
class ServerActionStartSing : Keepable {
    var user_id: String = ""
    var anim_duration: Long = 0
    var duration: Int = 0
    var song: SoloSong? = null
}
