/*
 * Picks the loudest speaking seat user from a volume-change intent and passes that user's avatar
 * to the speak view manager. The intent extras map uid strings to Int volumes. Only on-seat users
 * whose uid is a key and whose speaking flag is set are compared.
 */
package cybemex.project.hig.view

import com.garteria.PLog
import cybemex.project.common.engine.gme.GmeVolumeChangedBean
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

internal fun HIGView.onGmeVolumeChanged(bean: GmeVolumeChangedBean) {
    bean.intent?.let { intent ->
        val bundle = intent.extras
        VoiceRoomDataSourceManager.getInstance().onSeatUsers.let { onSeatList ->
            if (bundle != null && bundle.size() > 0) {
                val keys = bundle.keySet()!!
                if (keys.isNotEmpty()) {
                    var currentModel: EnterRoomResult.EnterRoomUserItem? = null
                    // Starting at 0 means a user whose volume is 0 or lower is never chosen.
                    var maxVolume = 0
                    onSeatList.forEach { user ->
                        if (keys.contains(user.uid.toString())) {
                            if (user.speaking) {
                                // The extra for this uid is cast to Int, so any other stored type
                                // throws ClassCastException.
                                val volume: Int = bundle[user.uid.toString()] as Int
                                // The strict comparison keeps the first user on a tie, e.g.
                                // volumes 7 and 7 leave the earlier seat chosen.
                                if (volume > maxVolume) {
                                    currentModel = user
                                    maxVolume = volume
                                }
                                PLog.debug(TAG, "speakers: ${user.name} uid: ${user.uid} volume: $volume")
                            }
                        }
                    }

                    // Only show the loudest speaking seat when it is clearly audible
                    if (maxVolume > 5) {
                        // currentModel is non-null whenever maxVolume is above 5, because both are
                        // set together.
                        mHIGSpeakViewManager?.add(currentModel?.avatar)
                    }
                }
            }
        }
    }
}
