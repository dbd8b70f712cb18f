/*
 * Holds per-room transient state: a new red packet flag and the last like click time.
 */
package cybemex.project.voice.model

import com.mirezo.action.Destroyable

class RoomTempData : Destroyable {
    /** 是否有新红包的标记信息 */
    var newRedPacketStatus = false
    var lastLikeClickTime: Long = 0

    override fun destroy() {

    }
}
