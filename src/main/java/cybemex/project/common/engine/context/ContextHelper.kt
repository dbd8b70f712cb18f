/*
 * Static shortcuts from anywhere in the app to the room socket context, reached through the
 * application's room socket engine, and to the room contexts registered on it under fixed ids.
 * Each lookup yields null, or false for the checks, when the engine, the socket context or the
 * room is absent.
 */
package cybemex.project.common.engine.context

import android.content.Context
import android.text.TextUtils
import com.garteria.PLog
import cybemex.project.MainApplication
import cybemex.project.common.GlobalService
import cybemex.project.common.floatwindow.FloatWindowCommander
import cybemex.project.hig.sud.context.SudRoomContext
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

class ContextHelper {

    companion object {

        fun getFMRoomContext(): IFMRoomContext? {
            // The cast accepts null but throws if the context registered under this id is of
            // another type.
            return getRoomSocketContext()?.findRoomContext("fm") as IFMRoomContext?
        }

        /** The same lookup as getFMRoomContext. */
        fun getFmRoomContext(): IFMRoomContext? = getFMRoomContext()

        /**
         * 获取Room Socket上下文
         */
        fun getRoomSocketContext(): IRoomSocketContext? {
            return MainApplication.instance.getRoomSocketEngine()?.getSocketContext()
        }

        fun getRoomContext(): IRoomContext? {
            return getRoomSocketContext()?.getCurrentRoomContext()
        }

        fun getSudRoomContext(): SudRoomContext? {
            return getRoomSocketContext()?.findRoomContext("sud_match") as SudRoomContext?
        }

        fun getWhisperRoomContext(): IWhisperRoomContext? {
            return getRoomSocketContext()?.findRoomContext("privacy_double") as IWhisperRoomContext?
        }

        fun isSoloSinging(): Boolean {
            // True for any context registered under this id, whatever its state.
            return getRoomSocketContext()?.findRoomContext("solo_sing") != null
        }

        /**
         * 用户是否在房间中
         */
        fun isUserInRoom(userId: String?): Boolean {
            userId?.apply {
                // The fallback runs only when there is no FM room context: if one exists but lacks
                // the user, the let block yields Unit rather than null, so the data source manager
                // is never asked.
                getFMRoomContext()?.let {
                    if (it.findEnterUserById(userId) != null) {
                        return true
                    }
                } ?: run {
                    VoiceRoomDataSourceManager.getInstance().findUserById(userId)?.let {
                        // A found user counts only if its id is non-empty.
                        if (!TextUtils.isEmpty(it.id)) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        fun logInfo(text: String) {
            PLog.i("ContextHelper", text)
        }

        fun destroyRoomService(context: Context?) {
            try {
                context?.apply {
                    // The float window is torn down before the background service is told to
                    // destroy; a null context does nothing, and any throwable is printed and
                    // swallowed.
                    if (FloatWindowCommander.IsFloatWindowOpen()) {
                        PLog.i("send_leave", "Exec Destroy: -- ContextHelper")
                        FloatWindowCommander.DestroyFloatWindow(null)
                    }
                    GlobalService.runInBackground(context, "global_destroy")
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

    }
}
