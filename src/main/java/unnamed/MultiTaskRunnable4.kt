/*
 * Runs one deferred task chosen by an integer type, covering song-library paging, spy-room and Sud
 * practice socket sends and dialogs, temporary-message lists, thread-pool posts, training-room
 * chat, and forwarding a JS command into a web view. Each task casts payload and argument to its
 * own pair of types and then calls the fragment, activity, dialog or helper it received. The
 * socket-send tasks pass two callbacks of one class, built with mode 0 and mode 1 around the same
 * activity and event.
 */
package unnamed

import android.util.Log
import android.view.View
import org.json.JSONObject

import cn.sytarex.orbit.OrbitError
import cn.sytarex.support.ReportRobot

import com.R
import com.garteria.ThreadToolKit
import com.garteria.ToastToolKit
import com.chad.library.adapter4.loadState.LoadState
import com.norvenex.transport.RequestTask

import cybemex.project.common.db.entity.RoomTempMsgRecordEntity
import cybemex.project.common.dialog.MsgDialog
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.gme.GmeExitCallback
import cybemex.project.common.event.ServerEvent
import cybemex.project.common.event.SocketEvent
import cybemex.project.common.fragment.TemporaryConversationFragment
import cybemex.project.common.fragment.TemporaryGiftConversationFragment
import cybemex.project.common.functionbox.action.SummonPetsAction
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.ServerResponseEvent
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.union.UnifiedBridgeJSEvent
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.web.TransWebViewActivity
import cybemex.project.hig.sud.activity.SudPracticeActivity
import cybemex.project.hig.sud.context.SudPracticeContextImpl
import cybemex.project.hig.sud.fragment.TrainingSudRoomFragment
import cybemex.project.music.musiccompany.concrete.MusicCompanyDataSource
import cybemex.project.music.musiccompany.fragment.SongLibraryFragment.LoadUrlStockMusicCallback
import cybemex.project.music.musiccompany.fragment.SongLibraryFragment
import cybemex.project.music.musiccompany.model.MusicStockParseBean
import cybemex.project.spyroom.SpyRoomActivity
import cybemex.project.spyroom.SpyRoomContext
import cybemex.project.spyroom.dialog.SpyRoomAddFriendDialog
import cybemex.project.spyroom.dialog.SpyRoomPlayerDialog
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.dialog.TipsDialog
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.msg.TempGitMsg
import cybemex.project.voice.msg.TempMsg

/**
 * Runs one task chosen by type. payload and argument are cast to the pair that task
 * expects, so a mismatched pair throws ClassCastException when run, not when built.
 */
public class MultiTaskRunnable4 : Runnable {

    /**
     * Types 1, 12, 17 to 21 and 23 have no branch, so they reach run29 and must carry a
     * TransWebViewActivity and a SendJsCommend.
     */
    override fun run() {
        // Each listed type runs its own task; any other value, negative ones included, runs run29.
        when (type) {
            0 -> run00()
            2 -> run02()
            3 -> run03()
            4 -> run04()
            5 -> run05()
            6 -> run06()
            7 -> run07()
            8 -> run08()
            9 -> run09()
            10 -> run10()
            11 -> run11()
            13 -> run13()
            14 -> run14()
            15 -> run15()
            16 -> run16()
            22 -> run22()
            24 -> run24()
            25 -> run25()
            26 -> run26()
            27 -> run27()
            28 -> run28()
            else -> { run29() } // other types
        }
    }

    val type: Int
    /**
     * Payload can be null only where its cast is to a nullable type (run00, run24, run25, run26,
     * run27). Argument is always cast to a non-null type.
     */
    val payload: Any?
    val argument: Any?

    constructor(type: Int, payload: Any?, argument: Any?) {
        this.type = type
        this.payload = payload
        this.argument = argument
    }

    private fun run00() {
        val stock = payload as MusicStockParseBean.Data?
        val fragment = argument as SongLibraryFragment
        if (null != stock) {
            // For list type 0, skip counts pages itself: skip 1 sets refreshing and then becomes
            // 2. Other list types set refreshing when skip is 0 and copy the next skip from
            // stock.skip.
            if (fragment.listType == 0) {
                if (fragment.skip == 1) {
                    fragment.refreshing = true
                }
                fragment.skip += 1
            } else {
                if (fragment.skip == 0) {
                    fragment.refreshing = true
                }
                fragment.skip = stock.skip
            }
            fragment.sortTime = stock.sort_time
            // The callback is an inner instance of the fragment, built around the same stock.
            MusicCompanyDataSource.refreshStock(stock.docs, fragment.LoadUrlStockMusicCallback(stock))
        } else {
            // A null stock sets the trailing state to NotLoading with true, which tells the
            // adapter that paging has reached its end.
            fragment.adapterHelper.trailingLoadState = LoadState.NotLoading(true)
        }
    }

    private fun run02() {
        val event = payload as ServerEvent.AudioServerEvent
        val activity = argument as SpyRoomActivity
        // Action 0 shows the audio socket as disconnected and action 1 as connected. Other
        // actions, or a null uiController, change nothing.
        when (event.action) {
            0 -> activity.uiController?.changeAudioSocketConnectedState(false)
            1 -> activity.uiController?.changeAudioSocketConnectedState(true)
        }
    }

    private fun run03() {
        val ex = payload as OrbitError
        val activity = argument as SpyRoomActivity
        var msg = MessageUtils.getString(R.string.audio_permission_error_in_gaming)
        // The dialog is stored in activity.msgDialog before it is shown, so the activity keeps a
        // handle on the open dialog.
        MsgDialog(activity, MessageUtils.getString(R.string.dialog_hint), msg, SpyRoomClickListener(activity, SpyRoomClickListener.MODE_SHOW_SPY_MSG_DIALOG_CLICK))
                .also { activity.msgDialog = it }
                .show()
        ReportRobot.robot.report("AUDIO_PERMISSION_FAIL_ALL")
    }

    private fun run04() {
        val event = payload as SocketEvent.SocketSendGiftEvent
        val activity = argument as SpyRoomActivity
        // Both callbacks wrap the same activity and event and differ only by mode 0 or 1. The same
        // pattern is used by run05, run06, run13, run14 and run15.
        RoomSocketEngineHelper.SendGiftMessageEvent(
                event,
                SpyRoomGiftCallBack(activity, event, 0),
                SpyRoomGiftCallBack(activity, event, 1))
    }

    private fun run05() {
        val event = payload as SocketEvent.SocketSendSouvenirEvent
        val activity = argument as SpyRoomActivity
        RoomSocketEngineHelper.SendSouvenirMessageEvent(event,
                SpyRoomSouvenirCallback(activity, event, 0),
                SpyRoomSouvenirCallback(activity, event, 1))
    }

    private fun run06() {
        val event = payload as SocketEvent.SocketSendCardEvent
        val activity = argument as SpyRoomActivity
        RoomSocketEngineHelper.SendCardMessageEvent(event,
                SpyRoomSendCardCallBack(activity, event, 0),
                SpyRoomSendCardCallBack(activity, event, 1))
    }

    private fun run07() {
        val dialog = payload as SpyRoomAddFriendDialog
        val result = argument as UserInfoResult
        // This and the other helpers here are static and take the dialog or room context as an
        // explicit parameter.
        SpyRoomAddFriendDialog.accessHandleUserInfoLoaded(dialog, result)
    }

    private fun run08() {
        val dialog = payload as SpyRoomAddFriendDialog
        val userId = argument as String
        SpyRoomAddFriendDialog.accessHandleRefuseDone(dialog, userId)
    }

    private fun run09() {
        val event = payload as ServerMessageEvent
        val room = argument as SpyRoomContext
        SpyRoomContext.parseServerMessage(event, room)
    }

    private fun run10() {
        val event = payload as ServerResponseEvent
        val room = argument as SpyRoomContext
        SpyRoomContext.parseServerResponse(event, room)
    }

    private fun run11() {
        val dialog = payload as SpyRoomPlayerDialog
        val result = argument as UserInfoResult
        SpyRoomPlayerDialog.refreshUserInfoView(dialog, result)
    }

    private fun run13() {
        val event = payload as SocketEvent.SocketSendCardEvent
        val activity = argument as SudPracticeActivity
        RoomSocketEngineHelper.SendCardMessageEvent(event,
                SudCardCallback(activity, event, 0),
                SudCardCallback(activity, event, 1))
    }

    private fun run14() {
        val event = payload as SocketEvent.SocketSendGiftEvent
        val activity = argument as SudPracticeActivity
        RoomSocketEngineHelper.SendGiftMessageEvent(
                event,
                SudPracticeGiftCallback(activity, event, 0),
                SudPracticeGiftCallback(activity, event, 1))
    }

    private fun run15() {
        val event = payload as SocketEvent.SocketSendSouvenirEvent
        val activity = argument as SudPracticeActivity
        RoomSocketEngineHelper.SendSouvenirMessageEvent(
                event,
                SudPracticeSocketCallback(activity, event, 0),
                SudPracticeSocketCallback(activity, event, 1))
    }

    private fun run16() {
        val impl = payload as SudPracticeContextImpl
        val cb = argument as GmeExitCallback
        // The channel leave is requested before onExit, so the callback runs only after
        // leaveChannel has returned.
        impl.rtcEngineManager.leaveChannel()
        cb.onExit()
    }

    private fun run22() {
        val action = payload as SummonPetsAction
        val dialog = argument as TipsDialog
        // Only the master opens the pet list; others get a toast. The tips dialog is dismissed in
        // both cases.
        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            VoiceSocketHelper.closeDecrate()
            action.openPetList()
        } else {
            ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
        }
        dialog.dismiss()
    }

    private fun run24() {
        val list: List<RoomTempMsgRecordEntity>? = payload as List<RoomTempMsgRecordEntity>?
        val fragment = argument as TemporaryConversationFragment
        val temMsgList = fragment.messages
        // A null or empty list returns early, leaving the messages, the adapter and the scroll
        // position untouched.
        if (list == null || list.isEmpty()) return
        for (entity in list) {
            // Lobby records are skipped. Other records are appended to the fragment's existing
            // messages, so running the same records twice adds them twice.
            if (entity.lobby) continue
            temMsgList.add(TempMsg(entity))
        }
        fragment.messageAdapter.updateList(temMsgList)
        // The view scrolls to the last row. Example: 3 existing messages plus 2 new ones scroll to
        // position 4.
        if (temMsgList.size > 0) {
            fragment.conversationListView.scrollToPosition(temMsgList.size - 1)
        }
    }

    private fun run25() {
        val list: List<RoomTempMsgRecordEntity>? = payload as List<RoomTempMsgRecordEntity>?
        val fragment = argument as TemporaryGiftConversationFragment
        val temGitMsgList = fragment.messages
        if (list == null || list.isEmpty()) return
        for (entity in list) {
            if (entity.lobby) continue
            temGitMsgList.add(TempGitMsg(entity))
        }
        // The adapter gets a fresh copy, so its list is a separate object from the one the
        // fragment keeps appending to.
        fragment.mMessageAdapter.submitList(ArrayList(temGitMsgList))
        if (!temGitMsgList.isEmpty()) {
            fragment.mConversationListView.scrollToPosition(temGitMsgList.size - 1)
        }
    }

    private fun run26() {
        val tag = payload as String?
        val task = argument as RequestTask
        // The request task is posted with the tag, which may be null. The two labels are passed
        // along with it to postTraced.
        ThreadToolKit.postTraced(tag, "NetworkPool", "postIntoNetworkPool", task)
    }

    private fun run27() {
        val tag = payload as String?
        val task = argument as MultiActionRunnable3
        // Same as run26, but the task goes to the gpu pool labels.
        ThreadToolKit.postTraced(tag, "gpuPool", "postIntoGpuPool", task)
    }

    private fun run28() {
        val fragment = payload as TrainingSudRoomFragment
        val basicMsg = argument as ServerActionRoomChat
        val user = basicMsg.msgUser
        val userId = user?.id ?: ""
        // scrollPending is set only when the sender's id is the current user's. A message with no
        // user is checked with an empty id.
        if (CommonHelper.isCurrentUser(userId)) fragment.scrollPending = true
        fragment.data.addMsg(basicMsg, false)
        // The insert is signalled at the last position, which matches addMsg appending the
        // message. This step is skipped when the adapter is null.
        fragment.messageAdapter?.let { it.notifyItemInserted(it.itemCount - 1) }
        // The count view is hidden only while messageList is visible. A null messageList counts as
        // not visible, so the count view is shown.
        if (fragment.messageList?.visibility == View.VISIBLE) {
            fragment.functionCountView?.visibility = View.GONE
        } else {
            fragment.functionCountView?.visibility = View.VISIBLE
        }
        if (fragment.autoScroll) {
            TrainingSudRoomFragment.scrollToBottom(fragment)
        }
    }

    private fun run29() {
        val activity = payload as TransWebViewActivity
        val commend = argument as UnifiedBridgeJSEvent.SendJsCommend
        val json = commend.json
        // With no webView, the command is dropped and nothing is logged.
        activity.webView?.let { webView ->
            Log.d("TransWebViewActivity", "sendNativeCommend: $json")
            // JSONObject.quote turns json into one escaped JavaScript string literal for
            // sendJSCommend. The null callback discards the evaluation result.
            webView.evaluateJavascript("javascript:sendJSCommend(${JSONObject.quote(json)})", null)
        }
    }
}
