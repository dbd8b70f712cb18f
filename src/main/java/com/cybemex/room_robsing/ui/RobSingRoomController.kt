/*
 * Builds the six parts of a sing-grab room screen, each on its own container of the activity
 * binding and sharing one room context. Each part subscribes itself when created, so release must
 * be called to release them all together.
 */
package com.cybemex.room_robsing.ui

import com.cybemex.room_robsing.context.IRobSingContext
import com.cybemex.room_robsing.databinding.ActivityRobSingRoomBinding

class RobSingRoomController(
        binding: ActivityRobSingRoomBinding,
        robSingContext: IRobSingContext) {

    private val titleView = RobSingTitleView(binding.titleContainer, robSingContext)
    private val lyricView = RobSingLyricView(binding.lyricsContainer, robSingContext)
    private val messageView = RobSingMessageView(binding.messageContainer, robSingContext)
    /**
     * Public, unlike the other parts, so callers can reach the action view directly.
     */
    val actionView = RobSingActionView(binding.actionContainer, robSingContext)
    private val seatView = RobSingSeatView(binding.seatContainer, robSingContext)
    private val topView = RobSingTopView(binding.topLayerContainer , robSingContext)

    /**
     * Releases every part created above, each once.
     */
    fun release() {
        titleView.release()
        lyricView.release()
        messageView.release()
        seatView.release()
        actionView.release()
        topView.release()
    }

}
