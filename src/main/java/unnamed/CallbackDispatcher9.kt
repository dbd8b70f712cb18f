/*
 * Routes callbacks from several listener interfaces (list item clicks, permission results, API
 * results, futures, window insets, voice exit, action sheet clicks, store queries and socket
 * replies) to room, share, voice and game code, using the two stored objects as that code's
 * arguments. The three fields are set once in the constructor and never change. Callbacks with one
 * behaviour ignore kind. onPermissionResult, onResult and the position-only onClick branch on kind
 * and cast first and second to the types that branch expects. An object built with a kind that
 * does not match the callback it is registered for fails at the first class cast with a
 * ClassCastException.
 */
package unnamed



import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.fragment.app.Fragment

import com.garteria.FileToolKit
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.garteria.UIActuator
import com.chad.library.adapter4.BaseQuickAdapter
import com.nornedex.GlobalUserState
import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hms.iap.entity.ProductInfoResult
import com.koushikdutta.async.future.FutureCallback
import com.koushikdutta.async.future.SimpleFuture
import com.qiniu.android.storage.UploadOptions
import com.sobot.chat.widget.switchkeyboardlib.SobotSystemKeyboardUtils
import com.mirezo.action.Action
import com.mirezo.action.ApiResult
import com.umeng.socialize.bean.SHARE_MEDIA

import java.util.ArrayList
import java.util.concurrent.CancellationException



import cybemex.project.chat.utils.BluetoothPermissionUtil
import cybemex.project.common.activity.LaunchResultRunnable
import cybemex.project.common.activity.RoomWelcomeDecorActivity
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.activity.ShareViewShotActivity
import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.engine.context.impl.RoomContextImpl
import cybemex.project.common.engine.event.AgorgToken
import cybemex.project.common.engine.gme.GmeExitCallback
import cybemex.project.common.engine.ktvapi.RtcVoiceManager
import cybemex.project.common.engine.task.SocketCallBack
import cybemex.project.common.event.ShareBitmapViewEvent
import cybemex.project.common.fragment.TemporaryGiftConversationFragment
import cybemex.project.common.model.CardPriceResult
import cybemex.project.common.model.UpLoadTokenResult
import cybemex.project.common.model.action.ServerActionRoomUserList
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.utils.Utils
import cybemex.project.common.view.ActionSheetDialog
import cybemex.project.fmroom.view.intentmodel.GuestDecorRenderIntent
import cybemex.project.hig.adapter.TrainingActionMessageViewHolder
import cybemex.project.hig.championships.fragment.WarRoomFragment
import cybemex.project.hig.championships.fragment.WarRoomEnterCallback as WarRoomFragmentRequestPermission
import cybemex.project.hig.sud.activity.SudPracticeActivity
import cybemex.project.hig.sud.context.SudPracticeContextImpl
import cybemex.project.hig.sud.context.SudRoomContext
import cybemex.project.view.ShowYourselfView
import cybemex.project.voice.adapter.RoomTypeSettingAdapter
import cybemex.project.voice.adapter.TemporaryConversationListAdapter
import cybemex.project.voice.dialog.RoomTypeSettingDialogFragment
import cybemex.project.voice.manager.RoomUsersManager
import cybemex.project.voice.manager.VoiceTopicManager
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.msg.TempUserInfo
import cybemex.project.voice.presenter.VoiceGuestDecorPresenter
import cybemex.redpacket.dialog.SendRedPacketDialogFragment
import cybemex.redpacket.model.RedPacketInfoBean
import cybemex.share.ShareCodeBean
import cybemex.thirdparty.qiniu.QiNiuManager
import cybemex.werewolf.WereWolfGameCardManager
import cybemex.werewolf.WereWolfRoomContext
import cybemex.werewolf.dialog.view.WereWolfDialogViewGameOver
import cybemex.werewolf.model.WereWolfSelectMember


import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.RtcConnection
import io.agora.rtc2.RtcEngineEx

// Shared callback object; [kind] selects which behaviour runs for callbacks that have several.
class CallbackDispatcher9(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : BaseQuickAdapter.OnItemClickListener<Any>, ApiResult<Any>, FutureCallback<Any>, OnApplyWindowInsetsListener, GmeExitCallback,
    ActionSheetDialog.OnSheetItemClickListener, OnSuccessListener<Any>, BluetoothPermissionUtil.OnConnectListener, SocketCallBack {

    /**
     * Ignores kind: the click is forwarded together with the stored room type adapter, so the
     * dialog handles the adapter, view and position itself.
     */
    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        ((first as RoomTypeSettingDialogFragment)).handleRoomTypeClick((second as RoomTypeSettingAdapter), adapter, view, position)
    }

    override fun onPermissionResult(granted: Boolean?) {
        // Kind 23 handles a share bitmap permission; every other kind is treated as the war room
        // table join.
        when (kind) {
            23 -> {
                // The nullable granted flag is passed on unchanged, so the helper decides what a
                // null result means.
                Utils.handleShareBitmapPermission((first as Bitmap), (second as ShareBitmapViewEvent), granted)
                return
            }
            else -> {
                // Any kind except 23 lands here, so first must be a WarRoomFragment and second the
                // table code string.
                val fragment: WarRoomFragment = first as WarRoomFragment
                val code: String = second as String
                // The not-null assertion means a null permission result throws a
                // NullPointerException here instead of counting as a denial.
                if (granted!!) {
                    val roomContext: SudRoomContext? = fragment.roomContext
                    // If the fragment has no room context yet, a granted permission has no effect
                    // and shows no message.
                    if (roomContext != null) {
                        roomContext.joinTable(code, WarRoomFragmentRequestPermission(fragment))
                    }
                } else {
                    ToastToolKit.showSafe("")
                }
                return
            }
        }
    }

    override fun onCallBack(code: Int, message: String?) {
        // Neither the code nor the message is examined, so the MVP like handling runs for every
        // socket reply.
        WereWolfDialogViewGameOver.WereWolfDialogViewGameOverPartyAdapter.onMvpLikeSuccess((first as WereWolfDialogViewGameOver.WereWolfDialogViewGameOverPartyAdapter), (second as WereWolfSelectMember))
    }

    override fun onCompleted(exception: Exception?, result: Any?) {
        // Only the SimpleFuture class is checked at runtime; the Any? type argument is an
        // unchecked cast.
        val source = first as SimpleFuture<Any?>
        val target = second as SimpleFuture<Any?>
        // Bridges two futures. The source is completed with the incoming exception and result. The
        // target gets only a null value in both cases. It finishes without an exception when
        // source.setComplete returns true, and with a CancellationException when it returns false.
        target.setComplete(if (source.setComplete(exception, result)) null else CancellationException(), null)
    }

    override fun onExit() {
        // The practice context is kept under its RoomContextImpl type because only roomId is read
        // from it.
        val context: RoomContextImpl = first as SudPracticeContextImpl
        val activity: SudPracticeActivity = second as SudPracticeActivity
        PLog.log("SudPracticeActivity", "exit RobSingRoom success")
        // Leaves the temporary room for the current global user before the audio room leave action
        // is sent and before the activity goes away.
        RoomTempManager.exitRoom(context.roomId, GlobalUserState.getGlobalState().getUserId())
        UnifiedBridgeHelper.SendLeaveAudioRoomAction()
        // Activity resources are released before finish, so the teardown does not wait for the
        // activity's own lifecycle callbacks.
        activity.releaseActivity()
        activity.finish()
    }

    override fun onResult(exception: Exception?, result: Any?) {
        // Each branch casts result to its own type; a kind with no listed branch, zero for
        // example, falls through to the werewolf card price handling at the end.
        when (kind) {
            1 -> {
                val manager: RoomUsersManager = first as RoomUsersManager
                // The list in second is passed before the server result, and the manager is passed
                // last, matching the static helper's parameter order.
                RoomUsersManager.onRoomUserListResult(exception, second as List<*>, (result as ServerActionRoomUserList?), manager)
                return
            }
            2 -> {
                val activity: SafeActivity = first as RoomWelcomeDecorActivity
                val decorId: String = second as String
                // Success switches to the UI thread through runOnUiThreadSafely with the decor id;
                // failure shows only the exception message.
                if (exception == null) {
                    activity.runOnUiThreadSafely(EventDispatchTask(15, activity, decorId))
                } else {
                    ToastToolKit.showSafe(exception.message)
                }
                return
            }
            3 -> {
                val manager: RtcVoiceManager = first as RtcVoiceManager
                val connection: RtcConnection = second as RtcConnection
                // A null AgorgToken gives a null token value, which fails the check below just as
                // an empty token does.
                val token: AgorgToken? = result as AgorgToken?
                val tokenValue: String?
                if (token != null) {
                    tokenValue = token.token
                } else {
                    tokenValue = null
                }
                // The identity check drops replies for a sub connection that has since been
                // replaced. For example, if a renewal for connection A returns after subConnection
                // became B, nothing is updated and the failure line is logged.
                if (exception == null && tokenValue != null && tokenValue.length != 0 && manager.subConnection === connection) {
                    val options = ChannelMediaOptions()
                    options.token = tokenValue
                    val engine: RtcEngineEx? = manager.engine
                    // Logs the engine's return code, or -1 when the manager has no engine, so a
                    // missing engine can be told apart in the log.
                    LogStringUtils.logConcatInt(engine?.updateChannelMediaOptionsEx(options, connection) ?: -1,
                        "renewSubChannelToken result=", "RtcVoiceManager")
                } else {
                    // When the request itself succeeded but the token was missing or the
                    // connection changed, the exception is null and the logged class name is null.
                    LogStringUtils.logConcat("renewSubChannelToken failed: ", exception?.javaClass?.simpleName,
                        "RtcVoiceManager")
                }
                return
            }
            4 -> {
                val fragment: BaseDialogFragment = first as SendRedPacketDialogFragment
                val code: String = second as String
                val bean: RedPacketInfoBean? = result as RedPacketInfoBean?
                fragment.runSafely(CallbackRunnable3(20, exception, bean, fragment, code))
                return
            }
            5 -> {
                val activity: ShareViewShotActivity = first as ShareViewShotActivity
                val bitmap: Bitmap = second as Bitmap
                val tokenResult: UpLoadTokenResult? = result as UpLoadTokenResult?
                if (exception == null) {
                    // The bitmap is written to a file before the token is checked, so a file is
                    // created even when no upload follows.
                    val file = FileToolKit.saveBitmap(bitmap)
                    // On success the result must be non-null; the not-null assertion throws a
                    // NullPointerException otherwise.
                    if (!TextUtils.isEmpty(tokenResult!!.token)) {
                        // squareSharePending is cleared in this branch only when no upload starts. When
                        // the upload does start, the flag is left as it was.
                        QiNiuManager.UpLoadImage(file, tokenResult.saveKey, tokenResult.token, ShareCallback(activity, 0),
                            UploadOptions(null, null, false, MultiTypeCallback2(kind = 21), MultiTypeCallback2(kind = 22)))
                    } else {
                        ShareViewShotActivity.squareSharePending = false
                    }
                } else {
                    ShareViewShotActivity.squareSharePending = false
                }
                return
            }
            6 -> {
                val activity: SafeActivity = first as ShareViewShotActivity
                val media: SHARE_MEDIA = second as SHARE_MEDIA
                val bean: ShareCodeBean? = result as ShareCodeBean?
                activity.runOnUiThreadSafely(LaunchResultRunnable(activity, exception, bean, media, 2))
                return
            }
            7 -> {
                val view: ShowYourselfView = first as ShowYourselfView
                val media: SHARE_MEDIA = second as SHARE_MEDIA
                val bean: ShareCodeBean? = result as ShareCodeBean?
                UIActuator.post(CallbackRunnable3(27, exception, bean, view, media))
                return
            }
            12 -> {
                val context: RoomContextImpl = first as SudPracticeContextImpl
                val users: List<*> = second as List<*>
                val userList: ServerActionRoomUserList? = result as ServerActionRoomUserList?
                if (exception == null && userList != null) {
                    val task = DispatchRunnable13(context, 14, users, userList)
                    context.handler.postSafely(task)
                }
                return
            }
            15 -> {
                // The exception is forwarded as well, so the adapter decides how a failed
                // blacklist request is shown.
                TemporaryConversationListAdapter.onBlackListResult(exception, (first as TempUserInfo), (second as ActionSheetDialog), (result as String?))
                return
            }
            19 -> {
                val holder: TrainingActionMessageViewHolder = first as TrainingActionMessageViewHolder
                val context: IFMRoomContext = second as IFMRoomContext
                // The holder is passed before the result and the room context last, matching the
                // static helper's order.
                TrainingActionMessageViewHolder.postFollowResult(exception, holder, (result as String?), context)
                return
            }
            24 -> {
                val presenter: VoiceGuestDecorPresenter = first as VoiceGuestDecorPresenter
                val intent: GuestDecorRenderIntent = second as GuestDecorRenderIntent
                if (exception != null) {
                    ToastToolKit.showSafe(exception.message)
                } else {
                    // Selection is marked in the presenter's guest decor list before the refresh
                    // is posted, so the rendered list already shows the new choice.
                    val list = presenter.crownInfo.getGuestDecorItems()
                    VoiceGuestDecorPresenter.markSelected(intent.decorName, list)
                    // The refresh runs on the presenter's handler instead of in this callback.
                    presenter.handler.postSafely(SwitchRunnable(presenter, 25))
                }
                return
            }
            26 -> {
                val manager: VoiceTopicManager = first as VoiceTopicManager
                // The request string in second is forwarded alongside the returned string so the
                // manager can match the reply.
                VoiceTopicManager.onTopicListResult(exception, (second as String), (result as String?), manager)
                return
            }
            else -> {
                (first as WereWolfGameCardManager).postPriceResult((second as WereWolfRoomContext), (result as CardPriceResult?), exception)
                return
            }
        }
    }

    override fun onApplyWindowInsets(view: View, compat: WindowInsetsCompat): WindowInsetsCompat {
        // Ignores kind and forwards the view and insets with the stored keyboard helper and
        // activity; whatever the helper returns is passed back as the consumed insets.
        return SobotSystemKeyboardUtils.a((first as SobotSystemKeyboardUtils), (second as Activity), view, compat)
    }

    override fun onClick(position: Int) {
        // Kinds 16 and 17 are report and quit actions in the temporary conversation list; any
        // other kind closes the gift conversation.
        when (kind) {
            16 -> TemporaryConversationListAdapter.reportUser((first as TemporaryConversationListAdapter), (second as TempUserInfo), position)
            17 -> TemporaryConversationListAdapter.onQuitConfirmed((first as TemporaryConversationListAdapter), (second as ActionSheetDialog), position)
            else -> {
                // In this branch first is the sheet itself and second the fragment that showed it.
                val dialog: ActionSheetDialog = first as ActionSheetDialog
                val frag: Fragment = second as TemporaryGiftConversationFragment
                // The sheet is dismissed before the room flags are cleared and before the room
                // update goes out.
                dialog.dismiss()
                RoomTempManager.clearFlags(8)
                RoomTempManager.clearFlags(4)
                // The update carries the current room id and user id read from global state at
                // click time.
                RoomTempManager.dispatchRoomUpdate(GlobalUserState.getGlobalState().getCurRoomId(), GlobalUserState.getGlobalState().getUserId())
                RoomTempManager.lastUserId = ""
                // The fragment may already be detached, in which case there is no activity to
                // finish and the step is skipped.
                val act: Activity? = frag.activity
                if (act != null) {
                    act.finish()
                }
            }
        }
    }

    override fun onSuccess(result: Any?) {
        // Ignores kind; the product info result may be null and is passed on as it is, together
        // with the stored list and action.
        Utils.onProductInfoResult((first as ArrayList<*>), (second as Action<Any?>), (result as ProductInfoResult?))
    }
}
