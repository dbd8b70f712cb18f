/*
 * Requests rewedding info over the socket only when the rewedding config lists the current room
 * id. A missing config, config body or room id list means nothing is sent.
 */
package cybemex.project.voice.component

import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.wedding.ReweddingConfigManager

fun VoiceMainViewNew2.refreshReweddingInfo(){
    val reweddingConfig = ReweddingConfigManager.getReweddingConfig()
    if (reweddingConfig?.config != null && reweddingConfig.config.room_ids != null) {
        if (reweddingConfig.config.room_ids.contains(VoiceRoomConfig.getRoomId())) {
            VoiceSocketHelper.getReweddingInfo(VoiceRoomConfig.getRoomId())
        }
    }
}
