package unnamed

import android.graphics.Bitmap
import com.garteria.PLog
import com.garteria.UIActuator
import cybemex.project.common.bridge.imagepicker.ImagePreviewActivity
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.task.SocketCallBack
import cybemex.project.common.event.SocketEvent
import cybemex.project.common.model.FriendsResult
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.action.ServerActionMoneyInfo
import cybemex.project.common.show.LiveVideoViewUI
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.union.UnifiedBridgeEvent
import cybemex.project.voice.dj.fragmentDialog.InviteDanceFragmentDialog
import cybemex.project.voice.lobby.LobbyRoomActivity
import cybemex.relationship.IntimateBgActivity
import cybemex.relationship.IntimateRelEffectActivity
import cybemex.relationship.bean.RelEffectListBean
import cybemex.relationship.bean.RelationshipBgBean
import cybemex.werewolf.dialog.InviteFriendDialog

/**
 * Work handed to the UI thread or a safe runner by the image preview, the intimacy screens, the
 * werewolf invite dialog, the dance invite dialog and the lobby room. kind picks the task; first
 * and second must have the types that task casts them to.
 */
class DispatchRunnable9(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            // A null bitmap closes the preview.
            0 -> ImagePreviewActivity.showBitmap(first as ImagePreviewActivity, second as Bitmap?)
            2 -> {
                // The fetched backgrounds replace the shown ones; the refresh spinner stops.
                val bean = first as RelationshipBgBean?
                val activity = second as IntimateBgActivity
                activity.swipeRefreshLayout?.isRefreshing = false
                if (bean != null) {
                    activity.bgList?.clear()
                    bean.backgrounds?.let { activity.bgList?.addAll(it) }
                    activity.adapter?.notifyDataSetChanged()
                }
            }
            3 -> {
                // The fetched relationship effects replace the shown ones; the refresh spinner stops.
                val bean = first as RelEffectListBean?
                val activity = second as IntimateRelEffectActivity
                activity.swipeRefreshLayout?.isRefreshing = false
                if (bean != null) {
                    activity.items?.clear()
                    bean.list?.let { activity.items?.addAll(it) }
                    activity.adapter?.notifyDataSetChanged()
                }
            }
            12 -> InviteFriendDialog.dispatchParseFriendsEvent(first as InviteFriendDialog, second as UnifiedBridgeEvent)
            13 -> InviteFriendDialog.dispatchFriendsResult(first as InviteFriendDialog, second as FriendsResult?)
            11 -> {
                // A global socket message to the dance dialog: the money answer to its
                // getMoneyInfo, read as DiscoInteractionFragmentDialog reads it (SwitchRunnable2
                // kind 3). The dim count is kept for the dance's cost check and shown; other
                // messages carry no money and change nothing.
                val event = first as ServerMessageEvent
                val dialog = second as InviteDanceFragmentDialog
                try {
                    val money = (GsonTurnToolKit.fromJsonOrFastjson(ServerActionMoneyInfo::class.java, event.payload.toString()) as ServerActionMoneyInfo?)?.data?.money
                    if (money != null) {
                        dialog.balance = money.dim
                        dialog.tvDim.text = money.dim.toString()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            23 -> {
                // The gift goes out through the room socket; its answer reaches the event's own
                // callbacks on the UI thread.
                val activity = first as LobbyRoomActivity
                val event = second as SocketEvent.SocketSendGiftEvent
                RoomSocketEngineHelper.SendGiftMessageEvent(event,
                    SocketCallBack { code, msg -> activity.runOnUiThreadSafely(SocketGiftCallbackTask(event, code, msg, 12)) },
                    SocketCallBack { code, msg -> activity.runOnUiThreadSafely(SocketGiftCallbackTask(event, code, msg, 13)) })
            }
            24 -> {
                val activity = first as LobbyRoomActivity
                val event = second as SocketEvent.SocketSendCardEvent
                RoomSocketEngineHelper.SendCardMessageEvent(event, LobbyRoomCardCallBack(activity, event, 0), LobbyRoomCardCallBack(activity, event, 1))
            }
            25 -> {
                val activity = first as LobbyRoomActivity
                val event = second as SocketEvent.SocketSendSouvenirEvent
                RoomSocketEngineHelper.SendSouvenirMessageEvent(event, LobbySouvenirCallBack(activity, event, 0), LobbySouvenirCallBack(activity, event, 1))
            }
            19 -> {
                // The RTC engine is ready (LiveVideoViewUI's engine listener, run on the engine's
                // thread): the room data kept while the channel was not joined is applied on the
                // UI thread.
                val ui = second as LiveVideoViewUI
                ui.rtcReady = true
                UIActuator.post { ui.pendingData?.let { ui.synchronizeLiveStreamingStatus(it) } }
            }
            else -> PLog.logInfo("DispatchRunnable9", "no task for kind $kind")
        }
    }
}
