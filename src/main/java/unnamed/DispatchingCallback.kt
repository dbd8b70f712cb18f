/*
 * Adapts one object to five callback interfaces so that two captured values can reach socket,
 * Bluetooth-permission, player-listener, API-result and timer callbacks. Each override casts first
 * and second to the types its branch expects, so the constructor arguments must match the chosen
 * type code, and a mismatch only appears as a ClassCastException when the callback fires. Most
 * API-result branches do no work themselves: they hand the values to a static handler, or post a
 * DispatchTask, DispatchRunnable17 or TaskRunner onto a UI thread or handler, each with its own
 * numeric code. The class keeps no state beyond its three read-only fields.
 */
package unnamed

import cybemex.project.emotion.model.EmotionPackage


import com.R
import com.android.firefox.activity.FireFoxLobbyActivity
import com.android.firefox.dialog.FireFoxEnergyDialog
import com.android.firefox.manager.FireFoxGmeManager
import com.android.firefox.model.FireFoxLobbyUserInfo
import com.android.firefox.model.FireFoxRankConfigInfo
import com.android.firefox.model.FireFoxUseToolInfo
import com.garteria.ToastToolKit
import com.garteria.UIActuator
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.util.ListenerSet
import com.cybemex.family.FamilyBackgroundFragment
import com.cybemex.family.FamilyBroadCastEditView
import com.cybemex.family.FamilyInfoActivity
import com.cybemex.family.adapter.FamilyApplicantListAdapter
import com.cybemex.family.presenter.FamilyApproveListPresenter
import com.cybemex.family.presenter.FamilyRoomListPresenter
import com.cybemex.family.presenter.FamilyTitleListPresenter
import com.cybemex.family.view.intentmodel.FamilyRoomSelectRenderIntent
import com.reyun.solar.engine.core.DependencyConfigManager
import com.reyun.solar.engine.core.DeviceInfoManager
import com.reyun.solar.engine.utils.SolarEngineTimer
import com.mirezo.action.ApiResult

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.internal.Ref

import cybemex.project.chat.utils.BluetoothPermissionUtil
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.dialog.MsgDialog
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.engine.context.IRoomContext
import cybemex.project.common.engine.context.impl.FMRoomContextImpl
import cybemex.project.common.engine.event.GmeAuthBuffer
import cybemex.project.common.engine.task.SocketCallBack
import cybemex.project.common.exhibition.ExhibitionsFragment
import cybemex.project.common.exhibition.IExhibition
import cybemex.project.common.family.model.FamilyInfoApiResult
import cybemex.project.common.family.model.FamilyTitles
import cybemex.project.common.family.model.FamilyUploadTokenApiResult
import cybemex.project.common.family.model.PageModel
import cybemex.project.common.model.CreateRoomBean
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.model.action.ServerActionMsg
import cybemex.project.common.utils.MessageUtils
import cybemex.project.emotion.EmotionPackageManager
import cybemex.project.fmroom.FMRoomActivity
import cybemex.project.fmroom.dialog.FMChairDialog
import cybemex.project.fmroom.dialog.FMChairRedPacketDialog
import cybemex.project.fmroom.gme.FMRoomGmeSDKConfig
import cybemex.project.fmroom.holder.FMActionMessageViewHolder
import cybemex.project.fmroom.ui.FMGuestView
import cybemex.project.view.NativeDecorView

/**
 * Shared callback: [type] selects the handler, [first] and [second] are the captured arguments.
 */
class DispatchingCallback(
    @JvmField val type: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : ListenerSet.Event<Any?>, SolarEngineTimer.TimerListener,
    ApiResult<Any?>, BluetoothPermissionUtil.OnConnectListener, SocketCallBack {

    /**
     * Ignores type: forwards the code and message to the wrapped SocketCallBack first, then
     * reschedules the room context's temporary task.
     */
    override fun onCallBack(code: Int, message: String?) {
        val callback = first as SocketCallBack
        val impl = second as FMRoomContextImpl
        callback.onCallBack(code, message)
        val task = impl.roomTempRunnable
        // Removing the pending runnable before posting it again keeps one copy scheduled, so each
        // socket reply pushes the run back to exitRoomDelay from now instead of stacking extra
        // runs.
        impl.removeCallbacks(task)
        impl.postDelayed(task, impl.exitRoomDelay)
    }

    /**
     * Ignores type: first must be the FMRoomActivity, and second is the string passed on to
     * enterTMGRoom.
     */
    override fun onPermissionResult(granted: Boolean) {
        val fMRoomActivity = first as FMRoomActivity
        val str = second as String?
        if (granted) {
            // A granted permission enters the room with false as the second argument and shows no
            // dialog.
            fMRoomActivity.enterTMGRoom(str, false)
            return
        }
        // On denial the room is not entered, and a dialog is shown whose click listener is built
        // from the activity and code 0.
        MsgDialog(
            fMRoomActivity, MessageUtils.getString(R.string.dialog_hint),
            MessageUtils.getString(R.string.audio_permission_error_in_gaming), FMRoomActivityClickListener(fMRoomActivity, 0)
        ).show()
    }

    /**
     * ListenerSet calls this once per registered listener, and every listener is cast to
     * AnalyticsListener.
     */
    override fun invoke(listener: Any) {
        when (type) {
            // Type 2 reports a tracks change. Both values are asserted with !!, so a null event
            // time or a null Tracks throws NullPointerException.
            2 -> {
                val eventTime = first as AnalyticsListener.EventTime?
                val tracks = second as Tracks?
                (listener as AnalyticsListener).onTracksChanged(eventTime!!, tracks!!)
            }
            else -> {
                // Any other type is treated as a metadata event, so second must then be a
                // Metadata.
                val eventTime = first as AnalyticsListener.EventTime?
                val metadata = second as Metadata?
                (listener as AnalyticsListener).onMetadata(eventTime!!, metadata!!)
            }
        }
    }

    override fun onResult(e: Exception?, result: Any?) {
        // Any type not listed falls into the rank-config branch, so there first must be a
        // FireFoxLobbyActivity, or the cast throws.
        when (type) {
            // Type 7 uses a safe call, so a null manager drops the result without notice.
            7 -> (first as EmotionPackageManager?)?.handleInitEmojiUpdate(
                second as List<EmotionPackage>?, result as List<EmotionPackage>?, e
            )
            9 -> ExhibitionsFragment.onExhibitionResult(
                first as ExhibitionsFragment?, second as IExhibition?, result as String?, e
            )
            // Type 10 passes second on as another ApiResult that receives the outcome, while type
            // 9 passes an IExhibition to a different static handler.
            10 -> {
                val fragment = first as ExhibitionsFragment?
                ExhibitionsFragment.forwardExhibitionResult(second as ApiResult<String>?, e, result as String?, fragment)
            }
            11 -> {
                val holder = first as FMActionMessageViewHolder?
                val context = second as IFMRoomContext?
                FMActionMessageViewHolder.onActionResult(e, holder, result as String?, context)
            }
            // Argument order differs from handler to handler: here the exception comes first and
            // the dialog third, so new branches must follow each handler's own signature.
            12 -> {
                val dialog = first as FMChairDialog?
                FMChairDialog.onChairActionResult(e, second as EnterRoomResult.EnterRoomUserItem?, dialog, result as String?)
            }
            13 -> {
                val dialog = first as FMChairRedPacketDialog?
                FMChairRedPacketDialog.onRedPacketResult(e, second as UserInfoResult?, dialog, result as String?)
            }
            14 -> {
                val view = first as FMGuestView?
                val context = second as IFMRoomContext?
                FMGuestView.onGuestActionResult(e, view, result as String?, context)
            }
            // Type 16 acts only on success with a non-null body; errors and null results are
            // dropped without feedback.
            16 -> {
                val message = first as ServerActionMsg?
                val impl = second as FMRoomContextImpl?
                val userInfoResult = result as UserInfoResult?
                if (e == null && userInfoResult != null) {
                    // The room context is looked up through ContextHelper rather than taken from
                    // second, and nothing happens when no FM room context is current.
                    val context: IRoomContext? = ContextHelper.getFMRoomContext()
                    if (context != null) {
                        // The mute state is set on the calling thread; only the follow-up work,
                        // DispatchRunnable17 with code 4, is queued on the UI thread.
                        context.setMuteAll(userInfoResult.is_followed)
                        context.runOnUiThread(DispatchRunnable17(context, 4, message, impl))
                    }
                }
            }
            // Type 18 shows the error message as a toast on failure; on success it records the
            // approval for the applicant id held in second.
            18 -> {
                val holder = first as FamilyApplicantListAdapter.FamilyApplicantViewHolder?
                val applicantId = second as String?
                if (e != null) ToastToolKit.showSafe(e.message) else FamilyApplicantListAdapter.FamilyApplicantViewHolder.recordApprove(holder, applicantId)
            }
            // Type 19 defers all handling, errors included, to DispatchTask code 24 posted through
            // UIActuator.
            19 -> {
                val presenter = first as FamilyApproveListPresenter?
                val model = second as PageModel?
                val message = result as String?
                UIActuator.post(DispatchTask(24, presenter, e, model, message))
            }
            20 -> {
                // The variable is typed SafeFragment so that post is reachable, but the cast to
                // FamilyBackgroundFragment still runs, so any other fragment throws.
                val fragment: SafeFragment = first as FamilyBackgroundFragment
                val ref = second as Ref.ObjectRef<*>?
                val tokenResult = result as FamilyUploadTokenApiResult?
                fragment.post(DispatchTask(25, e, tokenResult, ref, fragment))
            }
            21 -> {
                // Posting through the view's contentView runs DispatchRunnable17 code 11 with the
                // exception, the view and the text.
                val view: NativeDecorView = first as FamilyBroadCastEditView
                val text = second as String?
                view.contentView.post(DispatchRunnable17(e, view, text, 11))
            }
            22 -> {
                val activity: SafeActivity = first as FamilyInfoActivity
                val text = second as String?
                val titles = result as FamilyTitles?
                activity.runOnUiThreadSafely(TaskRunner(11, titles, text))
            }
            23 -> {
                // The presenter is cast non-null because its handler is used to post.
                val presenter = first as FamilyRoomListPresenter
                // The intent may be null, and it is handed to DispatchRunnable17 code 16 together
                // with the exception.
                val intent = second as FamilyRoomSelectRenderIntent?
                presenter.handler.postSafely(DispatchRunnable17(presenter, 16, e, intent))
            }
            // Type 24 checks the error itself: success posts TaskRunner code 17 with the presenter
            // and the item on the presenter's handler, while failure shows a toast and posts
            // nothing.
            24 -> {
                val presenter = first as FamilyTitleListPresenter
                val item = second as FamilyInfoApiResult.FamilyInfoTitleDataItem?
                if (e == null) {
                    presenter.handler.postSafely(TaskRunner(17, presenter, item))
                } else {
                    ToastToolKit.showSafe(e.message)
                }
            }
            // Type 26 asserts that first and the energy info are both non-null, so either being
            // null throws NullPointerException before the call.
            26 -> (first as FireFoxEnergyDialog?)!!.onEnergyApiResult(
                first as FireFoxEnergyDialog, (second as FireFoxLobbyUserInfo.EnergyInfo?)!!,
                result as FireFoxUseToolInfo?, e
            )
            // Type 27 passes the manager, SDK config, auth buffer and exception to the static
            // handler as nullable values, unchanged.
            27 -> FireFoxGmeManager.onRealEnterAuthResult(
                first as FireFoxGmeManager?, second as FMRoomGmeSDKConfig?, result as GmeAuthBuffer?, e
            )
            // Type 28 posts DispatchTask code 29, while the default branch below posts code 28, so
            // task codes do not match the callback type codes.
            28 -> {
                val activity: SafeActivity = first as FireFoxLobbyActivity
                val text = second as String?
                val bean = result as CreateRoomBean?
                activity.runOnUiThreadSafely(DispatchTask(29, activity, e, bean, text))
            }
            else -> {
                val activity: SafeActivity = first as FireFoxLobbyActivity
                val userInfo = second as FireFoxLobbyUserInfo?
                val fireFoxRankConfigInfo = result as FireFoxRankConfigInfo?
                activity.runOnUiThreadSafely(DispatchTask(28, e, fireFoxRankConfigInfo, activity, userInfo))
            }
        }
    }

    /**
     * The timer's name goes in as the third argument of the static a. Type 5 uses
     * DependencyConfigManager with a String as second, and any other type uses DeviceInfoManager
     * with an AtomicBoolean as second.
     */
    override fun onTimer(name: String?) {
        when (type) {
            5 -> DependencyConfigManager.a(first as DependencyConfigManager?, second as String?, name)
            else -> DeviceInfoManager.a(first as DeviceInfoManager?, second as AtomicBoolean?, name)
        }
    }
}
