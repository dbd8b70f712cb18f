/*
 * Runs one of many deferred UI actions for voice rooms, web pages and the werewolf game as a
 * Runnable, with the action chosen by an integer kind. Each task stores a target and a payload as
 * Any?, and run casts them to the types its branch expects, so the creator must pair the kind with
 * matching objects or the cast throws. Most branches pass the pair to a static helper on the
 * owning class. A few do the work inline, such as choosing which speaker avatars to show from
 * Agora volume reports and swapping the frame lists of the werewolf background surface. Web page
 * branches send results into JavaScript through escapeJs.
 */
package unnamed

import android.view.View
import com.mirezo.action.Action
import android.graphics.Bitmap
import android.os.Handler
import android.text.TextUtils
import android.webkit.WebView

import cn.sytarex.orbit.OrbitError

import com.garteria.Environment
import com.garteria.PLog
import com.nornedex.GlobalUserState
import com.calmelix.R

import io.agora.rtc2.IRtcEngineEventHandler

import cybemex.project.common.effect.constant.WereWolfBackGround
import cybemex.project.common.effect.manifest.WereWolfBackGroundManifestHolder
import cybemex.project.common.event.ServerEvent
import cybemex.project.common.event.SocketEvent
import cybemex.project.common.event.WebViewEvent
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.union.UnifiedBridgeEvent
import cybemex.project.common.union.UnifiedBridgeJSEvent
import cybemex.project.common.utils.Utils
import cybemex.project.common.view.WealthDecorView
import cybemex.project.common.web.WebViewActivity
import cybemex.project.common.web.WebViewSingleInstanceActivity
import cybemex.project.hig.championships.fragment.WarRoomFragment
import cybemex.project.view.ShowYourselfView
import cybemex.project.voice.activity.VoiceSlideActivity
import cybemex.project.voice.activity.VoiceSlideLobbyHandler
import cybemex.project.voice.component.VoiceSlideRoomController
import cybemex.project.voice.data.SwitchRoomBackgroundBean
import cybemex.project.voice.manager.VoiceTopicManager
import cybemex.werewolf.WereWolfGameActivity
import cybemex.werewolf.dialog.WereWolfBaseDialog
import cybemex.werewolf.dialog.WereWolfBuySceneDialog
import cybemex.werewolf.dialog.WereWolfHintDialog
import cybemex.werewolf.dialog.view.WereWolfDialogViewCheckResult
import cybemex.werewolf.dialog.view.WereWolfDialogViewGameOver
import cybemex.werewolf.model.WereWolfSelectMember
import cybemex.werewolf.utils.WereWolfString
import cybemex.werewolf.view.WereWolfBackGroundSurfaceView
import cybemex.werewolf.view.WereWolfFriendRequestView

/**
 * Immutable holder for one deferred call: kind selects the branch in run, and target and payload
 * are read only there, with their types fixed by that branch.
 */
class BridgeEventTask(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) :
    Runnable {

    /**
     * Builds the kind 2 task for a room background switch; the bean goes into target and the
     * activity into payload, the order in which the kind 2 branch casts them back.
     */
    constructor(activity: VoiceSlideActivity, bean: SwitchRoomBackgroundBean) : this(2, bean, activity)

    /**
     * Any kind without its own branch, including the gaps in the numbering, reaches the final else
     * branch and is handled as an audio permission failure.
     */
    override fun run() {
        when (kind) {
            0 -> VoiceSlideActivity.onInit(target as ServerEvent.AudioServerEvent, payload as VoiceSlideActivity)
            1 -> VoiceSlideActivity.onSocketSendCardEvent(target as SocketEvent.SocketSendCardEvent, payload as VoiceSlideActivity)
            // Argument order here is payload first and target second, unlike the neighbouring
            // calls, matching the secondary constructor.
            2 -> VoiceSlideActivity.applyRoomBackground(payload as VoiceSlideActivity, target as SwitchRoomBackgroundBean)
            3 -> VoiceSlideActivity.onSouvenirEvent(target as SocketEvent.SocketSendSouvenirEvent, payload as VoiceSlideActivity)
            4 -> VoiceSlideActivity.onSocketSendGiftEvent(target as SocketEvent.SocketSendGiftEvent, payload as VoiceSlideActivity)
            // The message may be null; the cast allows it and the helper receives the null.
            5 -> VoiceSlideLobbyHandler.invokeServerMessageEvent(target as ServerMessageEvent?, payload as VoiceSlideActivity)
            6 -> VoiceSlideRoomController.showSurprisedFromTopic(target as VoiceSlideRoomController, payload as VoiceTopicManager.Params)
            11 -> {
                val fragment = payload as WarRoomFragment
                // Online members of the room; the safe cast gives null if the helper result is
                // missing or not a List, and then no remote speaker can be matched.
                val speakerInfoList =
                    fragment.roomContext?.getOnlineMemberHelper()?.asList() as? List<EnterRoomResult.EnterRoomUserItem>
                // Agora volume report for this round; null or empty means there is nobody to show,
                // so the branch ends.
                val speakList = target as Array<IRtcEngineEventHandler.AudioVolumeInfo>?

                if (speakList.isNullOrEmpty()) return
                for (info in speakList) {
                    // Reset for every entry, so each report entry is judged on its own volume
                    // rather than against the others.
                    var maxVolume: Int = 0
                    var maxVolumeUser: EnterRoomResult.EnterRoomUserItem? = null
                    // In Agora volume reports uid 0 stands for the local user, whose row is found
                    // by the signed-in user id instead of the member list.
                    if (info.uid == 0) {
                        // vad 1 means voice activity was detected on the local stream; without it
                        // the volume is ignored.
                        if (info.vad == 1) {
                            maxVolume = info.volume
                            if (maxVolume > 0) {
                                val user = fragment.roomContext
                                    ?.findEnterUserById(GlobalUserState.getGlobalState().getUserId())
                                // The local avatar is chosen only when the room state also marks
                                // that user as speaking.
                                if (user?.speaking == true) {
                                    maxVolumeUser = user
                                }
                            }
                        }
                    } else {
                        // Remote entries match a member by uid; a voiced entry with volume above
                        // zero makes that member the candidate.
                        speakerInfoList?.forEach {
                            if (info.uid == it.uid) {
                                if (info.vad == 1) {
                                    if (info.volume > maxVolume) {
                                        maxVolume = info.volume
                                        maxVolumeUser = it
                                    }
                                }
                            }
                        }
                    }
                    // Volumes of 5 or less count as silence; for example, volume 30 adds the
                    // avatar and volume 4 adds nothing.
                    if (maxVolume > 5) {
                        fragment.speakViewManager
                            ?.add(maxVolumeUser?.avatar)
                    }
                }
            }
            12 -> WealthDecorView.WealthDecorateImageView.runSetStaticBitmap(
                target as WealthDecorView.WealthDecorateImageView,
                payload as Bitmap
            )
            13 -> WealthDecorView.WealthDecorateImageView.runLoadWealthImage(
                target as WealthDecorView.WealthDecorateImageView,
                payload as String
            )
            14 -> {
                val activity = target as WebViewActivity
                val event = payload as UnifiedBridgeEvent
                // Opens the show-yourself view over the web page with the parameters from the
                // bridge event; the callback is built around the same activity.
                ShowYourselfView(activity, WebShowYourselfCallback(activity)).showYourself(event.model.params)
            }
            15 -> {
                val activity = target as WebViewActivity
                val event = payload as UnifiedBridgeJSEvent
                activity.sendCommandToJs(event.commend)
            }
            16 -> {
                val activity = target as WebViewActivity
                val event = payload as WebViewEvent.WebViewPayResultEvent
                val code = event.code
                val message = event.message
                val webView: WebView? = activity.webView
                // Calls the page's payCallBack with code and message as two single-quoted string
                // arguments. The message is escaped so quotes or line breaks in it cannot end the
                // literal early, and a null message is sent as the text null because escapeJs
                // calls toString. The script runs only when the web view exists.
                webView?.evaluateJavascript("javascript: payCallBack('" + code + "','" + escapeJs(message) + "')", null)
            }
            17 -> {
                val activity = target as WebViewActivity
                val commend = payload as UnifiedBridgeJSEvent.SendJsCommend
                val json = commend.json
                // Nothing is sent or logged while the activity has no web view.
                if (activity.webView != null) {
                    LogStringUtils.debugConcat("sendJsCommend: ", json, "WebViewActivity")
                    // The command JSON is escaped and wrapped as the single-quoted argument of
                    // sendJSCommend.
                    TextBuildUtils.evaluateScript("javascript:sendJSCommend('", escapeJs(json), "')", activity.webView, null)
                }
            }
            18 -> {
                val activity = target as WebViewSingleInstanceActivity
                val event = payload as UnifiedBridgeJSEvent
                // The single-instance activity forwards the command through sendNativeCommend2
                // rather than sendCommandToJs.
                activity.sendNativeCommend2(event.commend)
            }
            19 -> {
                val activity = target as WebViewSingleInstanceActivity
                val event = payload as WebViewEvent.WebViewPayResultEvent
                val code = event.code
                val message = event.message
                val webView: WebView? = activity.webView
                // Same payCallBack call as for WebViewActivity, here on the single-instance page.
                webView?.evaluateJavascript("javascript: payCallBack('" + code + "','" + escapeJs(message) + "')", null)
            }
            20 -> {
                val activity = target as WebViewSingleInstanceActivity
                val commend = payload as UnifiedBridgeJSEvent.SendJsCommend
                val json = commend.json
                if (activity.webView != null) {
                    // Logged under the single-instance tag so the two activities can be told apart
                    // in the logs.
                    LogStringUtils.debugConcat("sendJsCommend: ", json, "WebViewSingleInstanceActivity")
                    TextBuildUtils.evaluateScript("javascript:sendJSCommend('", escapeJs(json), "')", activity.webView, null)
                }
            }
            21 -> {
                val activity = target as WebViewSingleInstanceActivity
                val event = payload as UnifiedBridgeEvent
                ShowYourselfView(activity, SingleInstanceShowYourselfCallback(activity)).showYourself(event.model.params)
            }
            22 -> {
                val holder = target as WereWolfBackGroundManifestHolder
                val callback = payload as Action<List<WereWolfBackGround.WereWolfBackGroundDisplayItem>>
                holder.forWereWolfBackGround(callback)
            }
            23 -> {
                val view = target as WereWolfBackGroundSurfaceView
                // A null background, one with neither frame set, or one whose type equals the
                // current remoteName changes nothing.
                val ground = payload as WereWolfBackGround?
                // The view keeps the up-to-set and set-to-up transitions in changeBgFrames and
                // extraFrames.
                val sunsetFrames = view.sunSetFrames
                val setToUpFrames = view.extraFrames
                val upToSetFrames = view.changeBgFrames
                val sunupFrames = view.sunUpFrames
                if (ground != null && (ground.simple_frames != null || ground.all_frames != null)
                    && !TextUtils.equals(view.remoteName, ground.type)
                ) {
                    // Only the ready path records remoteName, so the same type requested again
                    // before the surface is ready is queued a second time.
                    if (!view.surfaceReady) {
                        // not ready to draw yet, keep the change for later
                        view.idleFrames.add(
                            WereWolfBackGroundSurfaceView.Action(WereWolfBackGroundSurfaceView.State.CHANGE_BG, ground)
                        )
                        PLog.debug("WereWolfBGSurfaceView", "load changeBg action into cache")
                    } else {
                        // Recorded before the frames change, so a repeat request for this type is
                        // stopped by the check above.
                        view.remoteName = ground.type
                        val drawRunnable = view.frameRunner
                        val handler: Handler? = view.renderHandler
                        // Queued draws are removed before the frame lists are replaced and are
                        // posted again once the new frames are in place.
                        handler?.removeCallbacks(drawRunnable)
                        // Low-performance devices take simple_frames when present; otherwise
                        // all_frames is used. A list is replaced only when the new one is
                        // non-null, so any missing phase keeps its previous frames.
                        if (view.lowPerformance && ground.simple_frames != null) {
                            if (ground.simple_frames.sunup != null) {
                                sunupFrames.clear()
                                sunupFrames.addAll(ground.simple_frames.sunup)
                            }
                            if (ground.simple_frames.up_to_set != null) {
                                upToSetFrames.clear()
                                upToSetFrames.addAll(ground.simple_frames.up_to_set)
                            }
                            if (ground.simple_frames.set_to_up != null) {
                                setToUpFrames.clear()
                                setToUpFrames.addAll(ground.simple_frames.set_to_up)
                            }
                            if (ground.simple_frames.sunset != null) {
                                sunsetFrames.clear()
                                sunsetFrames.addAll(ground.simple_frames.sunset)
                            }
                            // The frame time is read from all_frames in both branches, even when
                            // the simple frame lists are used; without all_frames it is kept.
                            view.frameDelay = ground.all_frames?.frame_time ?: view.frameDelay
                        } else if (ground.all_frames != null) {
                            if (ground.all_frames.sunup != null) {
                                sunupFrames.clear()
                                sunupFrames.addAll(ground.all_frames.sunup)
                            }
                            if (ground.all_frames.up_to_set != null) {
                                upToSetFrames.clear()
                                upToSetFrames.addAll(ground.all_frames.up_to_set)
                            }
                            if (ground.all_frames.set_to_up != null) {
                                setToUpFrames.clear()
                                setToUpFrames.addAll(ground.all_frames.set_to_up)
                            }
                            if (ground.all_frames.sunset != null) {
                                sunsetFrames.clear()
                                sunsetFrames.addAll(ground.all_frames.sunset)
                            }
                            // Here frame_time comes straight from all_frames, which this branch
                            // has already checked is non-null.
                            view.frameDelay = ground.all_frames.frame_time
                        }
                        // New frame sets: the view sizes its frame cache again on the next decode
                        // (firstFrame) and draws the next frame even if it equals the last one.
                        view.firstFrame = true
                        view.lastFrame = null
                        // If lowPerformance is off and only simple_frames is given, neither branch
                        // replaces frames, yet the draw is still posted with the old lists.
                        handler?.post(drawRunnable)
                        PLog.debug("WereWolfBGSurfaceView", "updateWereWolfBackGround: ")
                    }
                }
            }
            24 -> (target as WereWolfBuySceneDialog).showErrorAndClose(payload as String)
            25 -> {
                val dialog: WereWolfBaseDialog = target as WereWolfHintDialog
                val listener = payload as View.OnClickListener
                // The dialog is dismissed before the listener runs, and the listener receives a
                // null view, so it must not rely on its view argument.
                dialog.dismiss()
                listener.onClick(null)
            }
            26 -> {
                val viewCheck = target as WereWolfDialogViewCheckResult
                val role = payload as String
                // Fills the role text with HTML built from the check-result template, with the
                // camp name resolved from the role string inserted into it.
                Utils.showHtmlTextView(
                    viewCheck.roleText,
                    Environment.app.getString(
                        R.string.werewolf_game_check_result_text,
                        Environment.app.getString(WereWolfString.getRoleCampNameRes(role))
                    )
                )
            }
            27 -> WereWolfDialogViewGameOver.WereWolfDialogViewGameOverPartyAdapter.markLiked(
                target as WereWolfDialogViewGameOver.WereWolfDialogViewGameOverPartyAdapter,
                payload as WereWolfSelectMember
            )
            // The exception may be null; the helper receives it as is.
            28 -> WereWolfFriendRequestView.onRequestFailed(target as WereWolfFriendRequestView, payload as Exception?)
            else -> //29
                WereWolfGameActivity.onAudioPermissionFailed(target as WereWolfGameActivity, payload as OrbitError)
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private fun escapeJs(value: String?): String = value.toString()
        .replace("\\", "\\\\")
        .replace("'", "\\'")
        .replace("\n", "\\n")
        .replace("\r", "\\r")

}
