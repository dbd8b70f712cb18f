package unnamed

import com.garteria.PLog
import com.garteria.ToastToolKit
import com.garteria.logger.LogUtil
import cybemex.project.chat.LogHelper
import cybemex.project.common.bridge.channel.NativeJSModule
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.union.RNNativeEvent
import cybemex.project.common.union.UnifiedBridge
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * Runs the handler chosen by actionId with payload as its only input. An unmatched id does
 * nothing.
 */
class RunnableDispatcher(@JvmField val payload: String, @JvmField val actionId: Int) : Runnable {
    override fun run() {
        when (actionId) {
            0 -> ContextHelper.getRoomContext()?.requestFriend(payload)
            2 -> {
                val reason = payload
                PLog.logInfo("BannerWebViewActivity", "sendJSCommendToRN json=$reason")
                UnifiedBridge.Api().SendCommendIntoRNDirectly(reason)
            }
            4 -> LogHelper.logMessage("enterConversation success $payload")
            5 -> LogHelper.logMessage("enterConversation failed $payload")
            6 -> LogHelper.logMessage("enterConversation failed $payload")
            7 -> LogHelper.logMessage("enterConversation failed $payload")
            12 -> {
                val dir = File(payload)
                // A missing path or a plain file does nothing.
                if (dir.isDirectory) {
                    try {
                        // remove files last modified more than ten minutes ago
                        val expireTime = System.currentTimeMillis() - 600000L
                        val files = dir.listFiles()
                        // listFiles returns null on an I/O error, and then nothing is removed.
                        if (files != null) {
                            for (child in files) {
                                // Only files directly in the directory are checked; subdirectories
                                // stay, and a failed delete is ignored. With now at 1,000,000 ms
                                // the cutoff is 400,000, so a file modified at 399,999 is removed.
                                if (child.isFile && child.lastModified() < expireTime) {
                                    child.delete()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            14 -> {
                val json = payload
                PLog.logInfo("FullWebViewActivity", "sendJSCommendToRN json=$json")
                UnifiedBridge.Api().SendCommendIntoRNDirectly(json)
            }
            15 -> PLog.logInfo("GooglePayV2InAppTask", "onNext: report error[$payload]")
            16 -> PLog.logInfo("GooglePayV2InAppTask", "onNext: report error[$payload]")
            18 -> {
                val json = payload
                PLog.logInfo("LotteryActivity", "sendJSCommendToRN json=$json")
                UnifiedBridge.Api().SendCommendIntoRNDirectly(json)
            }
            19 -> ToastToolKit.showSafe(payload)
            22 -> UnifiedBridge.EmitReceive(payload)
            23 -> LogUtil.log(payload)
            24 -> {
                val json = payload
                PLog.logInfo("ServerNotifyWebViewActivity", "sendJSCommendToRN json=$json")
                UnifiedBridge.Api().SendCommendIntoRNDirectly(json)
            }
            25 -> {
                val json = payload
                PLog.logInfo("ServerNotifyWebViewActivity", "sendJSCommendToRN json=$json")
                // This is a plain substring match on the whole JSON text. The page event is posted
                // before the command is forwarded.
                if (json.contains("openRNPage")) {
                    EventBus.getDefault().post(RNNativeEvent.RNOpenPageEvent(true))
                }
                UnifiedBridge.Api().SendCommendIntoRNDirectly(json)
            }
            26 -> {
                val json = payload
                PLog.logInfo("ShowWebViewActivity", "sendJSCommendToRN json=$json")
                UnifiedBridge.Api().SendCommendIntoRNDirectly(json)
            }
        }
    }
}
