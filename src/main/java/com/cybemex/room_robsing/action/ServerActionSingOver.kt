package com.cybemex.room_robsing.action

import com.mirezo.action.Keepable

import cybemex.project.common.model.SingScoreBean

/**
 * "solo_finished": the game is over; scores are keyed by user.
 */
class ServerActionSingOver : Keepable {
    var scores: Map<String, SingScoreBean> = HashMap()

    override fun toString(): String {
        return "ServerActionSingOver(scores=$scores)"
    }
}
