/*
 * Runs only when error is null. The JSON is passed to VoiceTopicManager.initTopic for the room,
 * then parsed into VoiceTopicManager.Params and applied to the RoomContextImpl. Any exception is
 * printed and swallowed, so a failed parse leaves the topic initialised but the params not
 * applied. Both action branches run identical steps.
 */
package unnamed

import cybemex.project.common.engine.context.impl.RoomContextImpl
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.voice.manager.VoiceTopicManager

class VoiceTopicInitTask(val error: Exception?, val context: RoomContextImpl, val paramsJson: String, val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                if (error == null) {
                    try {
                        VoiceTopicManager.getInstance().initTopic(context.roomId, paramsJson)
                        val params = GsonTurnToolKit.fromJsonOrFastjson(VoiceTopicManager.Params::class.java, paramsJson) as VoiceTopicManager.Params
                        context.applyParams(params)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            else -> {
                if (error == null) {
                    try {
                        VoiceTopicManager.getInstance().initTopic(context.roomId, paramsJson)
                        val params = GsonTurnToolKit.fromJsonOrFastjson(VoiceTopicManager.Params::class.java, paramsJson) as VoiceTopicManager.Params
                        context.applyParams(params)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
