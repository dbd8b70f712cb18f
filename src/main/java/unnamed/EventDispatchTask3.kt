/*
 * Runs one deferred UI or callback action, chosen by an integer kind, from a single Runnable. Each
 * branch casts the stored target and payload to the types that branch expects and then hands them
 * to views, activities, dialogs or managers: it pushes results into web views, refreshes lists and
 * adapters, restyles the sing-room lyric and seat views, and forwards socket send events to the
 * room socket helper with paired callbacks. The branches share no state with one another. Whoever
 * builds the task must pair each kind with matching target and payload types.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.res.ResourcesCompat
import com.facebook.react.bridge.ReactApplicationContext
import com.cybemex.lib_common.old.model.action.RobSingNewRoomBean
import com.cybemex.recordppt.RecordActivity
import com.cybemex.recordppt.RecordBean
import com.cybemex.room_robsing.R
import com.cybemex.room_robsing.RobSingHomeActivity
import com.cybemex.room_robsing.RobSingRoomActivity
import com.cybemex.room_robsing.RobSingRoomListActivity
import com.cybemex.room_robsing.RobSingSendGiftActivity
import com.cybemex.room_robsing.action.ServerActionNextSong
import com.cybemex.room_robsing.action.ServerActionStartSing
import com.cybemex.room_robsing.context.IRobSingActionObserver
import com.cybemex.room_robsing.dialog.RobSingBusinessCardDialog
import com.cybemex.room_robsing.element.RobSingChairView
import com.cybemex.room_robsing.ui.RobSingLyricView
import com.cybemex.room_robsing.ui.RobSingSeatView
import com.reyun.solar.engine.report.ReportManager
import com.swmansion.reanimated.ReanimatedModule
import java.util.concurrent.CountDownLatch
import cybemex.project.common.dialog.ReportDialog
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.event.ServerEvent
import cybemex.project.common.event.SocketEvent
import cybemex.project.common.event.WebViewEvent
import cybemex.project.common.exhibition.ExhibitionsEvent
import cybemex.project.common.exhibition.redpacketfeedback.RedpacketFeedbackManager
import cybemex.project.common.exhibition.redpacketfeedback.RedpacketFeedbackView
import cybemex.project.common.model.RedPacketGrabBean
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.action.ServerActionLeave
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.model.action.ServerActionShowEmoticon
import cybemex.project.common.model.action.ServerActionSoloHall
import cybemex.project.common.recharge.RechargeActivity
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.union.UnifiedBridgeJSEvent
import cybemex.project.common.view.RelationshipDecorView
import cybemex.project.common.view.RequestFriendView
import cybemex.project.common.view.RingDecorView
import cybemex.project.whisperroom.ReportInfo
import cybemex.relationship.bean.RelationshipTaskBean
import cybemex.relationship.dailogfragment.RelationshipTaskDailogFragment

/**
 * Holds a kind selector plus two untyped slots, so one class can carry many small posted actions.
 * The meaning of target and payload differs per kind; in kinds 8, 16, 20, 21, 22 and 27 to 29 the
 * receiving object sits in payload rather than target. Any kind outside 0 to 28, negative ones
 * included, falls into the last branch.
 */
class EventDispatchTask3(
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : Runnable {

    /**
     * Every branch returns right after its work, so only one action runs per call. A target or
     * payload of the wrong type throws ClassCastException at the cast. Kinds 8 and 27 cast to
     * nullable types, so only they accept null there.
     */
    override fun run() {
        when (kind) {
            0 -> {
                ReanimatedModule.d(target as ReanimatedModule, payload as ReactApplicationContext)
                return
            }
            1 -> {
                val it = target as RechargeActivity
                val event = payload as WebViewEvent.WebViewPayResultEvent
                val code = event.code
                val msg = event.message
                // Quotes code and message as two JavaScript string arguments; code 200 with
                // message ok gives javascript: payCallBack('200','ok').
                val script = "javascript: payCallBack('" + code + "','" + msg + "')"
                // The safe call skips evaluation when the activity has no web view, and no result
                // callback is registered.
                it.webView?.evaluateJavascript(script, null)
                return
            }
            2 -> {
                val it = target as RechargeActivity
                val event = payload as UnifiedBridgeJSEvent
                val commend = event.commend
                // The command is logged and sent only while the web view exists; otherwise the
                // event is dropped without notice.
                if (it.webView != null) {
                    LogStringUtils.debugLog("sendNativeCommend: ", commend, "RechargeActivity")
                    MessageFormatUtil.evaluateScript("javascript:sendNativeCommend('", commend, "')", it.webView, null)
                }
                return
            }
            3 -> {
                val it = target as RecordActivity
                val recordBean = payload as RecordBean
                // Shows the recorded state for the bean first and stops playback after that.
                it.showRecordedState(recordBean)
                it.stopPlayer()
                return
            }
            4 -> {
                RedpacketFeedbackManager.callEnqueueBean(target as RedpacketFeedbackManager, payload as RedPacketGrabBean)
                return
            }
            5 -> {
                RedpacketFeedbackView.callStartAnimation(target as RedpacketFeedbackView, payload as String)
                return
            }
            6 -> {
                val it = target as RelationshipDecorView.RingDecorateImageView
                val bm = payload as Bitmap
                it.setStaticBitmap(bm)
                return
            }
            7 -> {
                val it = target as RelationshipDecorView.RingDecorateImageView
                val url = payload as String
                it.loadStaticRelationship(url)
                return
            }
            8 -> {
                val bean = target as RelationshipTaskBean?
                val it = payload as RelationshipTaskDailogFragment
                // Data counts only when the bean is non-null and its list has at least one entry;
                // null or empty input falls through to the no-data text.
                if (bean != null && (bean.list != null && bean.list.size != 0)) {
                    // Replaces the fragment's list contents in place rather than swapping the
                    // list, then refreshes the whole adapter.
                    it.taskList?.clear()
                    it.taskList?.addAll(bean.list)
                    it.taskAdapter?.notifyDataSetChanged()
                    it.swipeRefreshLayout?.isRefreshing = false
                    return
                }
                it.noDataText?.visibility = View.VISIBLE
                return
            }
            9 -> {
                (target as ReportDialog).showReportResult(payload as Exception)
                return
            }
            10 -> {
                (target as ReportDialog).setReportTypes(payload as ReportInfo)
                return
            }
            11 -> {
                ReportManager.a(target as ReportManager, payload as List<*>)
                return
            }
            12 -> {
                (target as RequestFriendView).onApproveResult(payload as Exception)
                return
            }
            13 -> {
                val runnable = target as EffectRefreshRunnable
                val latch = payload as CountDownLatch
                // The finally block counts the latch down even when the refresh throws, so a
                // thread awaiting this latch is released either way.
                try {
                    runnable.run()
                } finally {
                    latch.countDown()
                }
                return
            }
            14 -> {
                val callback = target as ResourcesCompat.FontCallback
                val result = payload as Typeface
                // Passes the loaded typeface straight to the font callback on the thread running
                // this task.
                callback.onFontRetrieved(result)
                return
            }
            15 -> {
                val it = target as RingDecorView.RingDecorateImageView
                val bm = payload as Bitmap
                it.showStaticBitmap(bm)
                return
            }
            16 -> {
                val str = target as String
                val it = payload as RobSingBusinessCardDialog
                it.onAddFriendError(str)
                return
            }
            17 -> {
                val it = target as IRobSingActionObserver
                val event = payload as ServerActionLeave
                it.onLeave(event)
                return
            }
            18 -> {
                val it = target as IRobSingActionObserver
                val event = payload as ServerActionShowEmoticon
                it.onReceiveEmotion(event)
                return
            }
            19 -> {
                val it = target as IRobSingActionObserver
                val event = payload as ServerActionRoomChat
                // Only the gift carried inside the chat action is handed on, not the chat action
                // itself.
                it.onReceiveGift(event.gift)
                return
            }
            20 -> {
                val event = target as ServerMessageEvent
                val it = payload as RobSingHomeActivity
                // Acts only when the event type is notify_server and its payload type is
                // solo_hall; every other server message is ignored here.
                if (TextUtils.equals(event.type, "notify_server")
                    && TextUtils.equals(event.payload.optString("type"), "solo_hall")
                ) {
                    val data = event.payload.optJSONObject("data")
                    if (data != null) {
                        try {
                            // A parse failure is caught and printed, and the list is left
                            // unchanged because the add comes after the parse.
                            val hall = GsonParser.parseObject(ServerActionSoloHall::class.java, data.toString()) as ServerActionSoloHall
                            val halls = it.soloHallList
                            halls.add(hall)
                            // The new hall is appended, so its index is size minus one; with three
                            // halls already listed, the fourth lands at index 3 and the list
                            // scrolls to it.
                            it.adapter.notifyItemInserted(halls.size - 1)
                            it.binding.recyclerView.scrollToPosition(halls.size - 1)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                return
            }
            21 -> {
                val action = target as ServerActionNextSong
                val it = payload as RobSingLyricView
                val songs = action.song
                // With no song in the action, the lyric view is left as it was and only the
                // progress text below changes.
                if (songs != null) {
                    // The like / dislike / speaker icons are the view's likeImage, dislikeImage and
                    // speakerImage.
                    val binding = it.binding
                    // Switches the view into vote mode: it shows title, lyrics, progress and both
                    // vote icons reset to their normal images and made clickable, and hides the
                    // sung-lyrics line and result view.
                    binding.lyricBackground.setBackgroundResource(R.drawable.ic_rob_sing_lyric_bg)
                    binding.lyricBackground.visibility = View.VISIBLE
                    binding.playLyricsText.visibility = View.GONE
                    binding.songTitleText.text = songs.title + "/" + songs.singer
                    binding.songTitleText.visibility = View.VISIBLE
                    binding.lyricsText.text = songs.play_lyrics
                    binding.progressText.visibility = View.VISIBLE
                    binding.likeImage.visibility = View.VISIBLE
                    binding.dislikeImage.visibility = View.VISIBLE
                    binding.likeImage.setImageResource(R.drawable.ic_like_normal)
                    binding.dislikeImage.setImageResource(R.drawable.ic_unlike_normal)
                    binding.likeImage.isClickable = true
                    binding.dislikeImage.isClickable = true
                    binding.likeText.visibility = View.VISIBLE
                    binding.unlikeText.visibility = View.VISIBLE
                    binding.resultView.visibility = View.GONE
                    it.updateLifeView()
                }
                // Runs whether or not a song was present; the index is zero-based, so index 0 of
                // 10 reads 1/10.
                it.binding.progressText.text = (action.index + 1).toString() + "/" + action.total
                return
            }
            22 -> {
                val event = target as ServerActionStartSing
                val it = payload as RobSingLyricView
                val songs = event.song
                if (songs != null) {
                    val binding = it.binding
                    val robSingContext = it.robSingContext
                    // Switches to singing mode: it shows the playback lyrics and the lyrics to
                    // sing, and hides the title, progress, vote controls and result view.
                    binding.lyricBackground.setBackgroundResource(R.drawable.ic_lyric_song_bg)
                    binding.lyricBackground.visibility = View.VISIBLE
                    binding.playLyricsText.text = songs.play_lyrics
                    binding.playLyricsText.visibility = View.VISIBLE
                    binding.lyricsText.text = songs.sing_lyrics
                    binding.songTitleText.visibility = View.GONE
                    binding.progressText.visibility = View.GONE
                    binding.likeImage.visibility = View.GONE
                    binding.dislikeImage.visibility = View.GONE
                    binding.likeText.visibility = View.GONE
                    binding.unlikeText.visibility = View.GONE
                    binding.resultView.visibility = View.GONE
                    it.updateLifeView()
                    // The speaker icon is shown open and voice is enabled only when the singing
                    // user is not an admin; for admins these are left as they were.
                    val isAdmin = robSingContext.isAdminId(event.user_id)
                    if (!isAdmin) {
                        binding.speakerImage.visibility = View.VISIBLE
                        robSingContext.enableVoice()
                        binding.speakerImage.setImageResource(R.drawable.ic_rob_speaker_open)
                    }
                }
                return
            }
            23 -> {
                val socketSendGiftEvent = target as SocketEvent.SocketSendGiftEvent
                val it = payload as RobSingRoomActivity
                // The socket helper gets the event and two callbacks that differ only by their 0
                // or 1 selector, each bound to the room activity and the same event.
                RoomSocketEngineHelper.SendGiftMessageEvent(
                    socketSendGiftEvent,
                    RobSingSendGiftCallback(it, socketSendGiftEvent, 0),
                    RobSingSendGiftCallback(it, socketSendGiftEvent, 1)
                )
                return
            }
            24 -> {
                val socketSendCardEvent = target as SocketEvent.SocketSendCardEvent
                val it = payload as RobSingRoomActivity
                // Same pairing as the gift send, here built with card callbacks.
                RoomSocketEngineHelper.SendCardMessageEvent(
                    socketSendCardEvent,
                    RobSingSendCardCallback(it, socketSendCardEvent, 0),
                    RobSingSendCardCallback(it, socketSendCardEvent, 1)
                )
                return
            }
            25 -> {
                val event = target as SocketEvent.SocketSendSouvenirEvent
                val it = payload as RobSingRoomActivity
                // Same pairing again, using the souvenir callbacks.
                RoomSocketEngineHelper.SendSouvenirMessageEvent(
                    event,
                    SouvenirSendCallBack(it, event, 0),
                    SouvenirSendCallBack(it, event, 1)
                )
                return
            }
            26 -> {
                val event = target as ServerEvent.AudioServerEvent
                val it = payload as RobSingRoomActivity
                val action = event.action
                // Action 0 marks the audio connection lost and action 1 marks it connected; any
                // other action value leaves the status untouched.
                if (action != 0) {
                    if (action == 1) {
                        it.updateConnectionStatus(true)
                    }
                } else {
                    it.updateConnectionStatus(false)
                }
                return
            }
            27 -> {
                val it = target as RobSingRoomListActivity
                val bean = payload as RobSingNewRoomBean?
                val binding = it.binding
                // Loading indicators, the loading flag and the pending request are cleared first,
                // so they are reset even when the response is null or empty.
                binding.swipeRefresh.isRefreshing = false
                binding.loading.visibility = View.GONE
                it.loading = false
                it.requestTask = null

                // The page counter advances only on a non-empty result, so a null or empty
                // response for page 3 leaves page at 3 and the list as it was.
                if (bean != null && bean.rooms != null && bean.rooms!!.size > 0) {
                    // Page 1 replaces the room list and later pages append to it; after a first
                    // page of 20 rooms the list holds those 20 and page becomes 2.
                    if (it.page == 1) {
                        it.rooms = bean.rooms!!
                    } else {
                        it.rooms.addAll(bean.rooms!!)
                    }
                    val adapter = it.adapter
                    // The adapter is pointed at the activity's current list, which matters after
                    // page 1 replaced it with a new list.
                    adapter.rooms = it.rooms
                    adapter.notifyDataSetChanged()
                    it.page++
                }
                return
            }
            28 -> {
                val it = target as RobSingSeatView
                val event = payload as ServerActionStartSing
                val robSingContext = it.robSingContext
                val chairViews = it.chairViews
                // The head animation and pulse run only when the singer is found among entered
                // users and their position is valid for the seat view.
                val user = robSingContext.findEnterUserById(event.user_id)
                if (user != null && RobSingSeatView.isValidPosition(it, user.position)) {
                    val chairView = chairViews.get(user.position) as RobSingChairView
                    val binding = chairView.binding

                    val animation: Animation = AnimationUtils.loadAnimation(binding.root.context, R.anim.anim_scale_head)
                    binding.roomLayout.startAnimation(animation)

                    binding.singEffectImage.visibility = View.VISIBLE
                    binding.singEffectImage2.visibility = View.VISIBLE
                    binding.singEffectImage3.visibility = View.VISIBLE
                    // The three pulse layers are staggered: the first starts now, and tasks with
                    // selectors 0 and 1 are posted at 700 and 1400 milliseconds on the chair's
                    // handler.
                    binding.singEffectImage.startAnimation(chairView.pulseAnimSetOne)
                    val handler = chairView.handler
                    handler.postDelaySafely(ChairPulseTask(chairView, 0), 700L)
                    handler.postDelaySafely(ChairPulseTask(chairView, 1), 1400L)
                }

                // The raised-hand image is hidden on every chair whether or not the singer was
                // found.
                for (i in 0 until chairViews.size()) {
                    val chairView = chairViews.valueAt(i) as RobSingChairView
                    chairView.binding.chairHandImage.visibility = View.GONE
                }
                return
            }
            else -> {
                val event = target as ExhibitionsEvent.ExhibitionsShowCaseEvent
                val it = payload as RobSingSendGiftActivity
                val action = event.action
                // Only actions 2 and 3 close the gift activity; other showcase actions leave it
                // open.
                if (action == 2 || action == 3) {
                    it.finish()
                }
                return
            }
        }
    }
}
