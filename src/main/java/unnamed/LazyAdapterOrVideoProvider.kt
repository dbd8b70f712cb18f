/*
 * A factory called lazily, whose mode picks the work. Mode 0 returns a BountyPromotionAdapter
 * built from value with an empty callback. Any other mode starts the server video at value as a
 * Long, but only for the room master, and returns Unit.
 */
package unnamed

import kotlin.jvm.functions.Function0

import cybemex.project.hig.bounty.adapter.BountyPromotionAdapter
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.video.ServerVideoAnimation

class LazyAdapterOrVideoProvider(val value: Int, val mode: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                return BountyPromotionAdapter(value, 1) { }
            }

            else -> {
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    ServerVideoAnimation.startVideo(
                        0.0, VoiceRoomDataSourceManager.getInstance().getVieoInfo(), value.toLong(), true
                    )
                }
                return Unit
            }
        }
    }
}
