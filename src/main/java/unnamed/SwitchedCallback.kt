/*
 * Routes events from many unrelated listener interfaces through one class. Each instance is built
 * with an integer kind and two captured values, and each overridden callback casts those values to
 * the types its kind expects before acting. If a kind is paired with values of the wrong types,
 * the cast throws a ClassCastException at the first line of the branch. Billing consume replies,
 * voice-room permission replies, codeless shake events, analytics listener events and asynchronous
 * API results all enter here. Most branches either forward to another listener or post a small
 * task object onto a handler or the UI thread, so the real work happens later on that thread.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.R
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.chad.library.adapter4.BaseQuickAdapter
import com.nornedex.GlobalUserState
import com.facebook.FacebookSdk
import com.facebook.appevents.codeless.CodelessManager
import com.facebook.appevents.codeless.ViewIndexingTrigger
import com.facebook.internal.FetchedAppSettings
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.video.VideoSize
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback
import com.mirezo.ToolKit
import com.mirezo.action.ApiResult

import java.util.ArrayList
import java.util.Calendar

import kotlin.jvm.internal.Ref

import cybemex.couple.MyCoupleView
import cybemex.couple.fragment.CoupleCommentListFragment
import cybemex.project.GlobalConversationHelper
import cybemex.project.cacheclearing.CacheCleanDialog
import cybemex.project.cacheclearing.CacheCleanListenerImpl
import cybemex.project.cacheclearing.CacheClearingActivity
import cybemex.project.cacheclearing.traceroute.TracerouteNetworkList
import cybemex.project.cacheclearing.traceroute.TracerouteWithPing
import cybemex.project.chat.bless.BlessCardActivity
import cybemex.project.chat.bless.BlessCardInfo
import cybemex.project.chat.bless.BlessSendConfirmDialog
import cybemex.project.chat.utils.BluetoothPermissionUtil
import cybemex.project.common.GlobalService
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.engine.context.impl.RoomContextImpl
import cybemex.project.common.engine.gme.GmeExitCallback
import cybemex.project.common.event.ShareBitmapViewEvent
import cybemex.project.common.model.BlockInfo
import cybemex.project.common.model.UpLoadTokenResult
import cybemex.project.common.model.action.ServerActionRoomUserList
import cybemex.project.common.pay.google.v2.BillingManager
import cybemex.project.common.union.UnifiedBridge
import cybemex.project.hig.battle.activity.BattleMatchActivity
import cybemex.project.hig.battle.activity.BattleMatchEnterCallback as BattleMatchPermissionCallback
import cybemex.project.hig.battle.context.BattleMatchRoomContext
import cybemex.project.hig.battle.context.GmeOrRtcVoiceContext
import cybemex.project.hig.battle.helper.BattleLobbyRoomHelper
import cybemex.project.hig.bounty.context.BountyContextImpl
import cybemex.project.hig.bounty.fragment.BountyWarRoomFragment
import cybemex.project.hig.bounty.fragment.BountyWarRoomEnterCallback as GmeEnterRoomCallback
import cybemex.project.hig.championships.activity.ChampionshipsActivity
import cybemex.project.hig.championships.fragment.ChampionshipsFragment
import cybemex.project.hig.championships.fragment.ChampionshipsGmeEnterCallback as ChampionshipsPermissionCallback
import cybemex.project.hig.sud.context.SudPracticeContextImpl
import cybemex.project.notice.dialog.ApplyRecruitListDialogFragment
import cybemex.project.notice.entity.RecruitListBean
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.setting.BackGroundFragment
import cybemex.werewolf.achievement.view.AchievementMedalView
import cybemex.werewolf.model.WereWolfShortAchievement

/**
 * Callback shared by many call sites; [kind] selects which behaviour a callback method runs,
 * with [first] and [second] holding the captured values.
 */
class SwitchedCallback(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : ApiResult<Any?>, BluetoothPermissionUtil.OnConnectListener, ConsumeResponseListener, RequestCallback,
    BaseQuickAdapter.OnItemClickListener<Any>, GmeExitCallback, ViewIndexingTrigger.OnShakeListener,
    ListenerSet.Event<Any> {

    /**
     * Fixes the kind at 28, with the event time as first and the payload as second; the time
     * argument is not kept. Because kind 28 reaches the else branch of invoke, the payload must be
     * a PlaybackParameters.
     */
    constructor(eventTime: AnalyticsListener.EventTime, payload: Any?, time: Long) : this(28, eventTime, payload)

    /**
     * Only kind 9 is matched here. Every other kind takes the observer-reporting branch, which
     * expects a BillingManager and a nullable purchase-token string.
     */
    override fun onConsumeResponse(result: BillingResult, token: String) {
        when (kind) {
            9 -> {
                val billingManager = first as BillingManager
                val listener = second as ConsumeResponseListener
                PLog.logInfo("GooglePay BillingManager", "consumeAsync code is $result")
                PLog.logInfo("GooglePay BillingManager", "consumeAsync has result remove purchaseToken")
                // The token is removed whatever the response code, so the set holds only consumes
                // still awaiting a reply. A null set is skipped, not created.
                val consumingTokens = billingManager.consumingTokens
                if (consumingTokens != null) {
                    consumingTokens.remove(token)
                }
                // The wrapped listener is called after the bookkeeping, so it gets the unchanged
                // result when the token is already out of the set.
                listener.onConsumeResponse(result, token)
            }
            else -> {
                val billingManager = first as BillingManager
                // The token reported to the observer is the captured one, not the token argument
                // passed in by the billing library.
                val purchaseToken = second as String?
                val code: BillingManager.BillingManagerObserver? = billingManager.observer
                val responseCode = result.responseCode
                LogStringUtils.logConcatInt(responseCode, "consumeAsync, code is ", "GooglePay BillingManager")
                // Response code 0 is the billing library's OK code and is treated as success. Any
                // other code is passed on unchanged, so 7 reaches onConsumeError as 7. With no
                // observer, only the log lines run.
                if (responseCode == 0) {
                    PLog.logInfo("GooglePay BillingManager", "consumeAsync success")
                    code?.onConsumeSuccess(purchaseToken)
                } else {
                    PLog.logInfo("GooglePay BillingManager", "consumeAsync error")
                    code?.onConsumeError(responseCode)
                }
            }
        }
    }

    /**
     * Runs only while the crash shield has not flagged the CodelessManager class. It needs both
     * the fetched app settings and the SDK to allow codeless setup, and then it queues at most one
     * background session check.
     */
    override fun onShake() {
        val appSettings = first as FetchedAppSettings?
        val appId = second as String?
        if (!CrashShieldHandler.isObjectCrashing(CodelessManager::class.java)) {
            try {
                // Null app settings count as disabled, so a shake that arrives before settings are
                // fetched does nothing.
                val codelessEventsEnabled = appSettings != null && appSettings.codelessEventsEnabled
                val codelessSetupEnabled = FacebookSdk.getCodelessSetupEnabled()
                if (codelessEventsEnabled && codelessSetupEnabled) {
                    val codelessManager = CodelessManager
                    if (!CrashShieldHandler.isObjectCrashing(codelessManager)) {
                        try {
                            // Only one session check may be started at a time
                            if (!codelessCheckingSession.getBoolean(null)) {
                                codelessCheckingSession.setBoolean(null, true)
                                // The app id goes through toString, so a null id reaches the task
                                // as the text "null".
                                FacebookSdk.getExecutor().execute(RunnableDispatcher(appId.toString(), 3))
                            }
                        } catch (e: Throwable) {
                            // Failures in the inner block are reported against the CodelessManager
                            // object, and failures in the outer block against its class. This
                            // keeps the two shield checks above tied to where each failure
                            // happened.
                            CrashShieldHandler.handleThrowable(e, codelessManager)
                        }
                    }
                }
            } catch (e: Throwable) {
                CrashShieldHandler.handleThrowable(e, CodelessManager::class.java)
                return
            }
        }
    }

    /**
     * Handles a cache-clearing row click. The position indexes the activity's titles, so it must
     * be within that list's range or the lookup throws.
     */
    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val activity = first as CacheClearingActivity
        val checkBox: CompoundButton = second as CheckBox

        // The checkbox state is read at click time and handed to the dialog as its initial
        // selection.
        val selected = checkBox.isChecked
        CacheCleanDialog(
            activity,
            activity.titles[position] as String,
            selected
        ).apply {
            // Inside apply, this is the dialog itself. The listener therefore gets the activity,
            // the row position and the dialog it belongs to, and is attached before show.
            setCacheCleanListener(CacheCleanListenerImpl(activity, position, this))
            show()
        }
    }

    /**
     * Kinds 26 to 28 are matched explicitly. Any other kind is treated as a playback parameters
     * change and needs a PlaybackParameters in second. Kinds 26 and 28, which no caller
     * constructs, stand in SwitchedCallbackAside.
     */
    override fun invoke(listener: Any) = when (kind) {
        // Kind 27 forwards a video size change. The listener must be an AnalyticsListener, or the
        // cast throws.
        27 -> {
            val eventTime = first as AnalyticsListener.EventTime
            val videoSize = second as VideoSize
            (listener as AnalyticsListener).onVideoSizeChanged(eventTime, videoSize)
        }
        else -> {
            val eventTime = first as AnalyticsListener.EventTime
            val parameters = second as PlaybackParameters
            (listener as AnalyticsListener).onPlaybackParametersChanged(eventTime, parameters)
        }
    }

    /**
     * The room id is taken from the context and the user id from global state. Both are used to
     * leave the room before the activity finishes.
     */
    override fun onExit() {
        val roomContext: RoomContextImpl = first as SudPracticeContextImpl
        val activity = second as ChampionshipsActivity
        PLog.logInfo("ChampionshipsActivity", "exit RobSingRoom success")
        RoomTempManager.exitRoom(roomContext.roomId, GlobalUserState.getGlobalState().userId)
        activity.finish()
    }

    /**
     * Kinds 7, 6 and 15 are matched explicitly. Every other kind is assumed to carry a
     * ChampionshipsFragment and a room id.
     */
    override fun onPermissionResult(granted: Boolean) {
        when (kind) {
            7 -> {
                val activity = first as BattleMatchActivity
                val roomId = second as String
                val pendingAction = BattleMatchActivity.pendingAction
                // A denial only shows the audio-permission toast. A grant joins the table only
                // when the activity's room context is non-null; otherwise nothing happens.
                if (!granted) {
                    ToastToolKit.showRes(R.string.string_permission_audio_error)
                } else {
                    activity.roomContext?.joinTable(roomId, BattleMatchPermissionCallback(activity, roomId))
                }
            }
            6 -> {
                val helper = first as BattleLobbyRoomHelper
                val roomId = second as String
                val activity: Activity = helper.activity
                val contextId: GmeOrRtcVoiceContext? = helper.voiceContext
                // A finishing or destroyed activity ends the callback before any state change, so
                // a late permission reply leaves currentRoomId untouched.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return
                } else if (!granted) {
                    // A denial clears currentRoomId, so any later grant for this room id fails the
                    // match below and is skipped.
                    helper.currentRoomId = null
                    ToastToolKit.showRes(R.string.string_permission_audio_error)
                } else if (!TextUtils.equals(helper.currentRoomId, roomId)) {
                    LogStringUtils.logConcatFive(
                        "skip stale rtc enter, intentRoomId=",
                        roomId,
                        ", currentRoomId=",
                        helper.currentRoomId,
                        "BattleLobbyRoom"
                    )
                } else {
                    // The mic is closed before the enter call, and both steps are skipped if the
                    // helper has no voice context.
                    contextId?.closeMic()
                    contextId?.enterAudioRoom(
                        roomId,
                        helper.RtcEnterCallback(roomId),
                        helper.roomServerMessage,
                        false
                    )
                }
            }
            15 -> {
                val fragment = first as BountyWarRoomFragment
                val roomId = second as String
                if (!granted) {
                    ToastToolKit.showSafe("")
                } else {
                    // The volume handler is added before the enter call, so it is already in place
                    // for events raised while entering.
                    fragment.roomContext?.addKtvEventHandler(fragment.mGmeVolumeChangeCallback)
                    fragment.roomContext?.enterVoiceRoom(roomId, GmeEnterRoomCallback(fragment))
                }
            }
            else -> {
                val fragment = first as ChampionshipsFragment
                val roomId = second as String
                if (!granted) {
                    ToastToolKit.showSafe("")
                } else {
                    fragment.sudRoomContext?.joinTable(roomId, ChampionshipsPermissionCallback(fragment))
                }
            }
        }
    }

    /**
     * The captured listener is told the outcome first, whether or not permission was granted. The
     * follow-up steps run only on a grant.
     */
    override fun onResult(granted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        val context = first as BluetoothPermissionUtil.OnConnectListener
        val activity = second as FragmentActivity
        context.onPermissionResult(granted)
        if (granted) {
            val context2: Context = activity.baseContext
            val musicMap = GlobalService.backgroundMusicMap
            try {
                val intent = Intent(context2, GlobalService::class.java).apply {
                    putExtra("global_action", "global_service_reboot")
                }
                // Starting a service can throw, for example when the app may not start services
                // from the background. The failure is only printed, and the permission request
                // below still runs.
                context2.startService(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                // BLUETOOTH_CONNECT is a runtime permission only from API 31, so older devices
                // skip this request. Exceptions from the request are swallowed.
                if (Build.VERSION.SDK_INT >= 31) {
                    PermissionX.init(activity).permissions("android.permission.READ_PHONE_STATE", "android.permission.BLUETOOTH_CONNECT").request(
                        MultiCallbackDispatcher(27)
                    )
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * A null exception means the call succeeded. Kinds 0, 3, 4, 5, 8, 11, 12, 14 and 18 are
     * matched, and every other kind is assumed to carry a CoupleCommentListFragment.
     */
    override fun onResult(e: Exception?, result: Any?) {
        when (kind) {
            0 -> {
                val context = first as AchievementMedalView
                val runnable = second as Runnable?
                val achievement = result as WereWolfShortAchievement?
                val handler = context.handler
                // Nothing is done inline. The error, the achievement and the follow-up runnable
                // are posted to the view's handler as task 0.
                handler.postSafely(DispatchTask(0, context, e, achievement, runnable))
            }
            3 -> {
                val event = first as ShareBitmapViewEvent?
                val dispatcher = second as CallbackDispatcher9
                val text = result as String?
                if (e == null) {
                    // A JS reply is sent only when there is an event whose options ask for a
                    // callback. Success sends true with a fixed message, and failure sends false
                    // with the exception message.
                    if (event != null && event.getParams().getOptions().getNeedcallback()) {
                        UnifiedBridge
                            .Api()
                            .SendJsCommend(event.getAction(), event.getParams().getTicket(), true, "分享成功")
                    }
                } else {
                    if (event != null && event.getParams().getOptions().getNeedcallback()) {
                        UnifiedBridge
                            .Api()
                            .SendJsCommend(event.getAction(), event.getParams().getTicket(), false, e.message)
                    }
                }
                // The dispatcher always gets the error and text after any JS reply, whether or not
                // a reply was sent.
                dispatcher.onResult(e, text)
            }
            4 -> {
                val fragment: Fragment = first as ApplyRecruitListDialogFragment
                val bean = second as RecruitListBean.DocsBean
                val info = result as BlockInfo?
                if (e != null) {
                    ToastToolKit.showSafe(e.message)
                } else if (info!!.block_status == 0) {
                    val state = GlobalUserState.INSTANCE
                    // The recruit's id, name, sex (converted with toInt) and image are paired with
                    // the current user's id, name, sex and icon from global state.
                    GlobalConversationHelper.openChatWithDefaults(
                        fragment.getContext(),
                        "",
                        bean.getUser_id(),
                        bean.getName(),
                        bean.getSex().toInt(),
                        bean.getImage(),
                        state.userId,
                        state.userName,
                        state.userSex,
                        state.userIcon
                    )
                } else {
                    ToastToolKit.showSafe(info.message)
                }
            }
            5 -> {
                val fragment: SafeFragment = first as BackGroundFragment
                val ref = second as Ref.ObjectRef<*>?
                val tokenResult = result as UpLoadTokenResult?
                fragment.post(
                    DispatchTask(
                        2,
                        e,
                        tokenResult,
                        ref,
                        fragment
                    )
                )
            }
            8 -> {
                val roomContext: RoomContextImpl = first as BattleMatchRoomContext
                val list = second as List<*>?
                val userList = result as ServerActionRoomUserList?

                if (e == null && userList != null) {
                    val runnable = BirthdayMsgTask(roomContext, 8, list, userList)
                    roomContext.handler.postSafely(runnable)
                }
            }
            11 -> {
                val activity: SafeActivity = first as BlessCardActivity
                val dialog = second as BlessSendConfirmDialog?
                val text = result as String?
                val selected = BlessCardActivity.SELECTED
                // Task 11 carries the error, the activity and the confirm dialog, and runs on the
                // UI thread through the activity.
                activity.runOnUiThreadSafely(BirthdayMsgTask(e, 11, activity, dialog))
            }
            12 -> {
                val activity: SafeActivity = first as BlessCardActivity
                val calendar = second as Calendar?
                val userInfo = result as BlessCardInfo.UserInfo?
                val selected = BlessCardActivity.SELECTED
                // Task 7 receives the error, the fetched user info, the activity and the captured
                // calendar.
                activity.runOnUiThreadSafely(
                    DispatchTask(
                        7,
                        e,
                        userInfo,
                        activity,
                        calendar
                    )
                )
            }
            14 -> {
                val roomContext: RoomContextImpl = first as BountyContextImpl
                val list = second as List<*>?
                val userList = result as ServerActionRoomUserList?

                if (e == null && userList != null) {
                    // Follows the same pattern as kind 8 with task 12, but for the bounty room
                    // context.
                    val runnable = BirthdayMsgTask(roomContext, 12, list, userList)
                    roomContext.handler.postSafely(runnable)
                }
            }
            18 -> {
                val activity: SafeActivity = first as CacheClearingActivity
                val button = second as Button?
                val networkList = result as TracerouteNetworkList?

                if (e == null && networkList != null && !ToolKit.isCollectionEmpty(networkList.list)) {
                    val size = networkList.list.size
                    for (i in 0..<size) {
                        var item = networkList.list[i]
                        if (item != null && !item.isEmpty()) {
                            val schemePattern = Regex("^(?i)https?://")
                            item = schemePattern.replaceFirst(item, "")
                        }
                        // Each entry, stripped or not, is passed to TracerouteWithPing in list
                        // order.
                        TracerouteWithPing(item)
                    }
                    // The UI update is posted once, after the loop, with the button, the activity
                    // and the whole list.
                    activity.runOnUiThreadSafely(BirthdayMsgTask(button, 17, activity, networkList))
                }
            }
            else -> {
                val position2: SafeFragment = first as CoupleCommentListFragment
                val adapter = second as MyCoupleView.OnDeleteCommentEvent?
                val view = result as String?
                position2.post(CallbackRunnable2(position2, 10, e, adapter))
            }
        }
    }

}

/**
 * CodelessManager keeps its one-session-at-a-time flag private in the served SDK; onShake reads and
 * sets it by name.
 */
private val codelessCheckingSession: java.lang.reflect.Field =
    CodelessManager::class.java.getDeclaredField("isCheckingSession").apply { isAccessible = true }
