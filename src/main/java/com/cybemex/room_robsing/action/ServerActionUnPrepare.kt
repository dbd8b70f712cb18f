package com.cybemex.room_robsing.action

import cybemex.project.common.model.action.ServerActionContainsPosition

/**
 * "unprepare": position, or every seat in positions when the server sends a list, is no longer
 * ready.
 */
class ServerActionUnPrepare : ServerActionContainsPosition() {
    var positions: List<Int>? = null
}
