/*
 * Enters a voice room in stages, with the room's payload held in pendingPayload throughout.
 * applyServerGet copies the server's answer into that payload. It then either re-enters the room
 * already running behind the float window, or reaches onServerGetDone, first through a switch
 * dialog when another room is floating. onServerGetDone records the new game type and asks for a
 * password when one is needed but missing. enterRoom then launches the audio room activity.
 * onInterrupt drops the payload and puts back the game type that applyServerGet saved.
 */
package cybemex

import android.content.Context
import android.os.Looper
import android.text.TextUtils
import com.R
import com.garteria.PLog
import com.nornedex.GlobalUserState
import com.cybemex.lib_tools.view.LoadingDialog
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.floatwindow.FloatWindowCommander
import cybemex.project.common.model.EnterRoomPayload
import cybemex.project.common.model.ServerGet
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeHandler
import cybemex.project.voice.activity.VoiceSlideActivity
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.RoomPasswordDialog
import cybemex.project.voice.dialog.VoiceTurnRoomDialog
import cybemex.project.voice.manager.VoiceTopicManager
import unnamed.EnterRoomStepRunnable

/**
 * context is the one used to launch the room activity and to build the password and switch
 * dialogs.
 */
class EnterRoomManger(
    val context: Context
) {

    /**
     * 等待等待进入的房间
     */

    @JvmField
    var pendingPayload: EnterRoomPayload? = null
    /**
     * 密码弹窗
     */
    var passwordDialog: RoomPasswordDialog? = null

    /**
     * 可以显示的loaidng
     */
    var loadingDialog: LoadingDialog? = null

    /*
    房间切换的dialog
     */
    var turnRoomDialog: VoiceTurnRoomDialog? = null

    /**
     * 回调
     */
    private val dialogCallback = {
        pendingPayload = null
    }

    /**
     * 主线程 handler
     */
    val handler = SafeHandler(Looper.getMainLooper())

    /**
     * Holds the global curGameType as read at the start of applyServerGet, before onServerGetDone
     * overwrites it; stays empty until the first applyServerGet.
     */
    var currentGameType: String = ""

    /**
     * Entry for an EnterRoomEvent: the payload waits while the server is asked for the room
     * (EnterRoomStepRunnable action 1), whose answer reaches applyServerGet.
     */
    fun enterRoomByEvent(payload: EnterRoomPayload) {
        pendingPayload = payload
        handler.postSafely(EnterRoomStepRunnable(this, 1))
    }

    /**
     * Acts only for gameType "audio"; any other type changes nothing here, and pendingPayload
     * stays set.
     */
    fun enterRoom(payload: EnterRoomPayload) {
        PLog.e(
            "EnterRoomManger",
            "enterRoom payload:${payload.roomId}, type:${payload.gameType}"
        )

        payload.apply {
            if (gameType == "audio") {
                with(VoiceTopicManager.getInstance()) {
                    getTopicList(roomId)
                    initPKLiveURL()
                }
                // this is the payload itself, passed on to the activity together with the room id
                // whose topics were just requested.
                VoiceSlideActivity.LaunchForRoom(context, this)

                loadingDialog?.dismiss()
                passwordDialog?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                }

                // After this the password dialog's confirm callback, which works through
                // pendingPayload, finds no payload to enter.
                pendingPayload = null
                return
            }

        }
    }

    /**
     * Runs while pendingPayload is set; if it is null the fields are not copied, and the later
     * steps still run with the server answer alone.
     */
    internal fun applyServerGet(get: ServerGet) {
        try {
            currentGameType = GlobalUserState.getGlobalState().curGameType
            pendingPayload?.let {
                it.gameType = get.type
                it.socketUrl = get.server
                it.socketEt = get.et
                it.jumpEnter = get.jump_enter
                it.background = get.background
                it.title = get.title
                it.popular = get.popular
                it.active_count = get.active_count
                it.user_count = get.user_count
                it.child_type = get.child_type
                it.open_new_merry = get.open_new_merry
                // An empty room_id from the server keeps the payload's own roomId.
                if (!TextUtils.isEmpty(get.room_id)) {
                    it.roomId = get.room_id
                }
            }

            if (!FloatWindowCommander.IsFloatWindowOpen()) {
                onServerGetDone(get)
                return
            }
            FloatWindowCommander.HideFloatWindow()

            try {
                // The floating room is the requested one, so it is re-entered instead of joined
                // again; pendingPayload is left set on this path. An exception here is printed and
                // the next check runs.
                ContextHelper.getFMRoomContext()?.let {
                    if (TextUtils.equals(pendingPayload?.roomId, it.getRoomId())) {
                        FloatWindowCommander.ReEnterRoom()
                        return
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Second way to spot the same room, skipped when no voice room id is stored.
            if (!TextUtils.isEmpty(VoiceRoomConfig.getRoomId())) {
                if (TextUtils.equals(pendingPayload?.roomId, VoiceRoomConfig.getRoomId())) {
                    FloatWindowCommander.ReEnterRoom()
                    return
                }
            }


            // Any earlier switch dialog is dismissed and replaced, so only one is ever live.
            turnRoomDialog?.apply {
                if (isShowing) {
                    dismiss()
                }
            }

            turnRoomDialog = null

            turnRoomDialog = VoiceTurnRoomDialog(context)

            // Confirming the switch resumes with the same server answer; destroying the dialog's
            // parent drops the pending entry.
            turnRoomDialog?.setWhenTurn {
                onServerGetDone(get)
            }

            turnRoomDialog?.setParentDestroy {
                pendingPayload = null
            }

           turnRoomDialog?.show()

        } catch (ex: Exception) {
            // Any exception on this path rolls the global state back through onInterrupt.
            onInterrupt()
        }

    }

    /**
     * Three cases: a password is needed and already in the payload, so it enters at once; one is
     * needed but the payload's is empty, so a dialog asks; none is needed, so it enters. For
     * example password_needed true with password "" reaches the dialog.
     */
    fun onServerGetDone(get: ServerGet) {
        FloatWindowCommander.StopService(null)
        val room_id = get.room_id
        val type = get.type
        PLog.logTimeDelay("RoomLaunchActivity-onServerGetDone")
        PLog.logInfo("EnterRoomManger", "old type is $currentGameType")
        PLog.logInfo("EnterRoomManger", "new type is $type")
        GlobalUserState.getGlobalState().curGameType = type
        if (get.password_needed && !TextUtils.isEmpty(pendingPayload?.password)) {
            pendingPayload?.let { enterRoom(it) }
        } else if (get.password_needed && TextUtils.isEmpty(pendingPayload?.password)) {
            val title = MessageUtils.getString(R.string.string_common_room_id, get.display_room_id)
            passwordDialog = RoomPasswordDialog(
                title,
                context,
                "",
                {
                    // Empty input enters nothing; text is stored on the payload before entering.
                    if (!TextUtils.isEmpty(it)) {
                        pendingPayload?.password = it
                        pendingPayload?.let { payload -> enterRoom(payload) }
                    }
                },
                {
                    // Cancelling the dialog drops the pending payload.
                    if (pendingPayload != null) {
                        pendingPayload = null
                    }
                }
            )
            // The dialog was just created, so this check normally passes and the dialog is shown.
            if (!passwordDialog!!.isShowing) {
                passwordDialog!!.show()
            }
        } else {
            pendingPayload?.let { enterRoom(it) }
        }

    }

    /**
     * Besides dropping the payload, it clears the isGaming and isActionBlock flags and restores
     * curGameType from the value saved in applyServerGet.
     */
    fun onInterrupt() {
        PLog.logTimeDelay("RoomLaunchActivity-onInterrupt")
        loadingDialog?.dismiss()
        pendingPayload = null
        GlobalUserState.getGlobalState().isGaming = false
        GlobalUserState.getGlobalState().curGameType = currentGameType
        GlobalUserState.getGlobalState().isActionBlock = false
    }
}
