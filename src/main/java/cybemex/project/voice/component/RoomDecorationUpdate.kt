/*
 * Saves the response's open flag to the shared room data singleton, then has the UI, if present,
 * redraw.
 */
package cybemex.project.voice.component

import cybemex.project.common.effect.room.RoomDecorationBean
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

// 更新房间装修数据
internal suspend fun VoiceMainViewNew2.updateRoomDecoration(response: RoomDecorationBean) {
    VoiceRoomDataSourceManager.getInstance().setDecorate(response.is_open)
    voiceMainViewUI?.refreshRoomDecorate()
}
