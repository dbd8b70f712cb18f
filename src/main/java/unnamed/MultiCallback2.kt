/*
 * One object implements many listener and callback interfaces, and each override casts the untyped
 * target to the class that callback expects and forwards the call there. onPermissionResult,
 * onResult, onFinish and onRemove branch on type to choose that class. The remaining overrides
 * ignore type and always use a single cast. An instance must therefore be handed only to callbacks
 * whose cast fits its target, or the call throws ClassCastException. The object holds no state
 * beyond its two constructor values.
 */
package unnamed

import android.content.Intent
import android.view.View

import cn.sytarex.orbit.OrbitError
import cn.sytarex.sdk.model.AppUpgradeInfo

import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.UIActuator
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.common.Utils
import com.reyun.solar.engine.core.DependencyProxyListener
import com.reyun.solar.engine.core.SolarEngine
import com.reyun.solar.engine.network.Request
import com.reyun.solar.engine.network.Response
import com.reyun.solar.engine.setting.SettingManager
import com.mirezo.action.ApiResult

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch

import cybemex.liteVideo.diaog.VideoPressDialog
import cybemex.project.MainApplication
import cybemex.project.chat.utils.BluetoothPermissionUtil
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.dialog.UserDetailDialog
import cybemex.project.common.effect.smallgame.SmallGameManiFest
import cybemex.project.common.floatwindow.VoiceInviteFriendManager
import cybemex.project.common.floatwindow.view.VoiceInviteFriendWindowView
import cybemex.project.common.fragment.TemporaryGiftConversationFragment
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.notification.UpgradeAppNotificationReceiver
import cybemex.project.common.upgrade.UpgradeService
import cybemex.project.common.utils.CountDownView
import cybemex.project.common.view.EmptySpaceClickRecyclerView
import cybemex.project.dialog.UserProfileDialog
import cybemex.project.hig.bounty.dialog.SignUpDialog
import cybemex.project.hig.bounty.manager.bean.SignUpBean
import cybemex.project.spyroom.SpyRoomActivity
import cybemex.project.spyroom.SpyRoomConfig
import cybemex.project.spyroom.component.SpyRoomTitleView
import cybemex.project.spyroom.element.SpyRoomChair
import cybemex.project.spyroom.manager.SpyRoomAudioSocketManager
import cybemex.project.voice.activity.VoiceRoomBlackListActivity
import cybemex.project.voice.activity.VoiceRoomBlackListActivityNew
import cybemex.project.voice.adapter.VoiceRoomBlackListAdapter
import cybemex.project.voice.adapter.VoiceRoomBlackListAdapterNew
import cybemex.project.voice.birthday.BirthdayBean
import cybemex.project.voice.birthday.VoiceBirthdayActivity
import cybemex.project.voice.component.VoiceRoomController
import cybemex.project.voice.dialog.TemporaryMsgDialog
import cybemex.project.voice.dialog.VoiceFreeStyleDialog
import cybemex.project.voice.element.VoiceChairNew
import cybemex.project.voice.element.VoiceChairUINew
import cybemex.project.voice.fragment.VoiceHomeFragment
import cybemex.project.voice.model.VoiceBlackListMode
import cybemex.project.voice.popwindow.SmallGamePopWindow
import cybemex.project.voice.video.VideoFragmentBottomView
import cybemex.project.voice.view.SmallGameViewPagerGroup

import org.json.JSONObject

// Shared callback object; [type] selects the target and the action taken by each callback.
class MultiCallback2(
    val target: Any,
    val type: Int
) : Response.Listener<JSONObject>,
    ApiResult<Any?>,
    SmallGameViewPagerGroup.OnItemClickedListener,
    DependencyProxyListener,
    BluetoothPermissionUtil.OnConnectListener,
    CountDownView.CountDownFinish,
    EmptySpaceClickRecyclerView.OnEmptySpaceClickListener,
    SynchronizationGuard.CriticalSection<Any?>,
    Continuation<Any?, Any?>,
    VoiceChairUINew.OnChairClickListener,
    VoiceInviteFriendWindowView.OnActionListener,
    VoiceRoomBlackListAdapter.OnRemoveClickListener,
    VoiceRoomBlackListAdapterNew.OnRemoveClickListener {

    /**
     * Ignores type, so the target must be a VoiceInviteFriendManager.
     */
    override fun dismiss() {
        (target as VoiceInviteFriendManager).Destroy()
    }

    /**
     * Type 13 returns null after its call, type 14 returns the store's result, and every other
     * type falls through to EventStore.cleanUp(). Types 13 and 14, which no caller constructs,
     * stand in MultiCallback2Aside.
     */
    override fun execute(): Any? {
        when (type) {
            else -> return (target as EventStore).cleanUp()
        }
    }

    override fun onPermissionResult(connected: Boolean) {
        // Type 6 expects a SpyRoomActivity, and every other type expects a VoiceHomeFragment.
        when (type) {
            6 -> {
                val activity = target as SpyRoomActivity
                if (connected) {
                    // When isFromSW is set, the shared room engine is told about the connection
                    // instead of this code starting the audio socket itself.
                    if (SpyRoomConfig.isFromSW) {
                        MainApplication.instance.getRoomEngine().onBluetoothConnected()
                    } else {
                        // If roomContext, datasource or audioConfigBean is null, the socket is not
                        // started and no error is raised.
                        activity.roomContext?.datasource?.audioConfigBean?.let {
                            SpyRoomAudioSocketManager.start(it)
                        }
                    }
                } else {
                    // A failed connection is not handled here; an OrbitError is emitted on
                    // RxToolKit for whoever subscribes.
                    RxToolKit.emit(OrbitError())
                }
            }
            else -> {
                val fragment = target as VoiceHomeFragment
                if (connected) {
                    MainApplication.instance.getRoomEngine().onBluetoothConnected()
                    // The engine is notified before VoiceHomeFragmentRunnable type 1 is posted on
                    // the fragment.
                    fragment.post(VoiceHomeFragmentRunnable(fragment, 1))
                } else {
                    RxToolKit.emit(OrbitError())
                }
            }
        }
    }

    override fun onResult(e: Exception?, result: Any?) {
        // In every branch a non-null e means the request failed. Most branches pass both e and the
        // nullable result to a static helper, but the argument order differs from helper to
        // helper.
        when (type) {
            1 -> (target as SignUpDialog).onSignUpResult(result as SignUpBean?, e)
            11 -> TemporaryMsgDialog.onSendResult(target as TemporaryMsgDialog, result as String?, e)
            12 -> {
                // Type 12 handles an upgrade check run by UpgradeService.
                val service = target as UpgradeService
                val detail = result as AppUpgradeInfo.AppUpgradeDetail?
                if (e == null) {
                    if (detail != null) {
                        PLog.info("UpgradeService", "onSuccess: " + detail.toString())
                        // The write happens under the service's own monitor, which is the same
                        // lock as any other code that synchronizes on the service.
                        synchronized(service) {
                            service.upgradeDetail = detail
                        }
                        // The detail and the checkType flag travel to
                        // UpgradeAppNotificationReceiver as intent extras.
                        val intent = Intent(service, UpgradeAppNotificationReceiver::class.java)
                        intent.putExtra("notification_type", 1006)
                        intent.putExtra("update_detail", detail)
                        intent.putExtra("initiative_check", service.checkType)
                        service.sendBroadcast(intent)
                    } else {
                        // SwitchTaskRunnable 12 is posted only when checkType is true; otherwise
                        // an empty detail is just logged. The service is not stopped on this path.
                        if (service.checkType) {
                            UIActuator.post(SwitchTaskRunnable(12))
                        }
                        PLog.d("UpgradeService", "onSuccess: ---------------data null")
                    }
                } else {
                    // On failure the service posts SwitchTaskRunnable 13 if checkType is true, and
                    // it always stops itself.
                    if (service.checkType) {
                        UIActuator.post(SwitchTaskRunnable(13))
                    }
                    service.stopSelf()
                    e.printStackTrace()
                }
            }
            // This helper takes the exception first, unlike the helpers for types 1 and 17.
            16 -> UserDetailDialog.onUserInfoLoadFailed(e, target as UserDetailDialog, result as UserInfoResult?)
            17 -> UserProfileDialog.onUserInfoResult(target as UserProfileDialog, result as UserInfoResult?, e)
            19 -> VideoFragmentBottomView.onRequestResult(target as VideoFragmentBottomView, result as String?, e)
            21 -> {
                val dialog = target as VideoPressDialog
                if (e == null) {
                    // A null commentId is passed to the handler as an empty string, and nothing
                    // runs if commentActionHandler is null.
                    dialog.commentActionHandler?.invoke(dialog.commentId ?: "")
                } else {
                    // Failure shows the exception message as a toast.
                    ToastToolKit.showSafe(e.message)
                }
            }
            22 -> {
                // The activity is typed as SafeActivity so that runOnUiThreadSafely can be used.
                val activity: SafeActivity = target as VoiceBirthdayActivity
                val bean = result as BirthdayBean?
                if (e == null) {
                    activity.runOnUiThreadSafely(MultiTaskRunnable(16, bean, activity))
                }
            }
            else -> VoiceRoomController.dispatchTopicResult(target as VoiceRoomController, result as String?, e)
        }
    }

    override fun onChairClick(view: View) {
        VoiceChairNew.onChairClicked(target as VoiceChairNew, view)
    }

    /**
     * Ignores type, so the target must be a SolarEngine.
     */
    override fun onDependencyChange(map: ConcurrentHashMap<String, Any>) {
        SolarEngine.d(target as SolarEngine, map)
    }

    override fun onEmptySpaceClick() {
        val fragment = target as TemporaryGiftConversationFragment
        fragment.hideKeyBoard(fragment.mInputView)
    }

    override fun onFinish() {
        when (type) {
            // Type 7 goes to a SpyRoomChair, type 8 to a SpyRoomTitleView, and any other type to a
            // VoiceFreeStyleDialog.
            7 -> SpyRoomChair.onCountDownFinish(target as SpyRoomChair)
            8 -> SpyRoomTitleView.onCountDownFinish(target as SpyRoomTitleView)
            else -> VoiceFreeStyleDialog.dispatchDismiss(target as VoiceFreeStyleDialog)
        }
    }

    override fun onItemClicked(game: SmallGameManiFest.SmallGame) {
        SmallGamePopWindow.onGameClicked(target as SmallGamePopWindow, game)
    }

    override fun onRemove(position: Int, mode: VoiceBlackListMode) {
        when (type) {
            // Type 27 uses the older activity, which takes position before target; every other
            // type uses the new activity.
            27 -> VoiceRoomBlackListActivity.onRemoveClicked(position, target as VoiceRoomBlackListActivity, mode)
            else -> VoiceRoomBlackListActivityNew.onRemoveClicked(target as VoiceRoomBlackListActivityNew, position, mode)
        }
    }

    override fun onResponse(response: JSONObject, request: Request) {
        SettingManager.b(target as SettingManager, response, request)
    }

    /**
     * The value returned by Utils.b for the latch and the task becomes this continuation's result.
     */
    override fun then(task: Task<Any?>): Any? {
        return Utils.b(target as CountDownLatch, task)
    }
}
