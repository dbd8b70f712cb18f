/*
 * Prepare action that inherits its position data from ServerActionContainsPosition and names
 * itself "prepare".
 */
package com.cybemex.room_robsing.action

import cybemex.project.common.model.action.ServerActionContainsPosition

class ServerActionPrepare : ServerActionContainsPosition() {
    companion object {
        const val PREPARE = "prepare"
    }
}
