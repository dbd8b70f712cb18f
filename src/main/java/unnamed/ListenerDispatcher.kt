package unnamed

import android.content.SharedPreferences
import android.media.MediaRecorder
import android.text.TextUtils
import android.view.View

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.garteria.DateToolKit
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.uimanager.PixelUtil
import com.facebook.react.views.safeareaview.ReactSafeAreaView
import androidx.core.graphics.Insets
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.norvenex.transport.RequestTaskInterceptor
import com.cybemex.recordppt.AudioRecorder
import com.cybemex.recordppt.RecordActivity
import com.cybemex.recordppt.StartTimerNextRunnable
import com.cybemex.room_robsing.RobSingRoomEnterCallback
import com.cybemex.room_robsing.RobSingRoomActivity
import cybemex.project.MainApplication
import com.cybemex.room_robsing.context.RobSingContextImpl
import com.cybemex.room_robsing.dialog.RobSingBusinessCardDialog
import com.cybemex.room_robsing.dialog.RobSingPeopleDialog
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import com.reyun.solar.engine.network.Request
import com.reyun.solar.engine.network.RequestQueue
import com.reyun.solar.engine.report.ReportManager
import com.reyun.solar.engine.utils.SolarEngineTimer
import com.mirezo.action.ApiResult

import java.io.File
import java.util.Date

import kotlin.jvm.internal.Ref

import cybemex.project.chat.SelectGroupChatActivity
import cybemex.project.chat.fragment.SettingGroupChatMembersFragment
import cybemex.project.chat.fragment.ScrollToPositionListener
import cybemex.project.chat.utils.BluetoothPermissionUtil
import cybemex.project.chat.view.WaveSideBar
import cybemex.project.common.ServerNotifyFloatWindowHelper
import cybemex.project.common.ServerNotifyView
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.dialog.MsgDialog
import cybemex.project.common.engine.event.GMECallback
import cybemex.project.common.engine.ktvapi.RtcVoiceManager
import cybemex.project.common.event.RoomBroadCastEvent
import cybemex.project.common.model.ApiUserVipInfo
import cybemex.project.common.model.FriendItem
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.notification.PropagandaFragment
import cybemex.project.common.share.PublicShareManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.EmptySpaceClickRecyclerView
import cybemex.project.common.view.RequestFriendView
import cybemex.project.common.web.ServerNotifyWebViewActivity
import cybemex.project.common.web.ServerNotifyWebViewSingleInstanceActivity
import cybemex.project.common.web.WebDecorGpuSender
import cybemex.project.dialog.RNInputMethodDialog
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.music.dialog.SelectPlayerDialogFragment
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.project.view.NumberPicker
import cybemex.project.view.ait.NoteContentEditText
import cybemex.project.view.wheelpicker.WheelPicker
import cybemex.project.voice.render.presenter.RoomMicPermissionPresenter
import cybemex.project.voice.model.VoiceAdminListMode
import cybemex.project.voice.wedding.dialog.PromptTimeSelectionDialog
import cybemex.redpacket.adapter.RedPacketHistoryAdapter
import cybemex.redpacket.adapter.RedPacketInfoAdapter
import cybemex.redpacket.dialog.RedPacketHistoryDialog
import cybemex.redpacket.dialog.RedPacketInfoDialog
import cybemex.redpacket.dialog.RedPacketInfoDialogFragment
import cybemex.redpacket.model.RedPacketListBean
import cybemex.relationship.dailogfragment.base.RelationshipBaseDialogFragment
import cybemex.thirdparty.qiniu.QiniuUploadHelper

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import rx.functions.Func1

/**
 * Routes each callback it implements to the object held in target, casting target to the type that
 * the callback expects. Every callback assumes that cast holds, so a dispatcher built with the
 * wrong target throws ClassCastException on its first call. The kind value only picks a branch in
 * the callbacks that serve more than one target: both onResult overloads, onRefresh and
 * onPermissionResult. The other callbacks ignore kind.
 */
class ListenerDispatcher(
    val target: Any,
    val kind: Int,
) : WheelPicker.OnItemSelectedListener,
    ApiResult<Any?>,
    RequestTaskInterceptor,
    UpCompletionHandler,
    NoteContentEditText.InputSelectionChangedCallback,
    OnApplyWindowInsetsListener,
    BluetoothPermissionUtil.OnConnectListener,
    RedPacketHistoryAdapter.PacketStatusClickListener,
    RedPacketInfoAdapter.OnClickedListener,
    RedPacketInfoDialogFragment.OnDismissListener,
    SwipeRefreshLayout.OnRefreshListener,
    SolarEngineTimer.TimerListener,
    RequestQueue.RequestFilter,
    NumberPicker.OnValueChangeListener,
    GMECallback,
    Func1<Any?, Any?>,
    EmptySpaceClickRecyclerView.OnEmptySpaceClickListener,
    ServerNotifyView.onServerNotifyViewDismiss,
    WebDecorGpuSender.ResultCallback,
    Continuation<Any?, Any?>,
    WaveSideBar.OnSelectIndexItemListener {
    override fun onValueChange(picker: NumberPicker?, oldValue: Int, newValue: Int) {
        // A null picker fails here with a NullPointerException before the dialog sees the change.
        // Both the old and the new value are passed on unchanged.
        RobSingPeopleDialog.onPeopleChanged(target as RobSingPeopleDialog, picker!!, oldValue, newValue)
    }

    override fun onStatusClick(info: RedPacketListBean.Package, isOpen: Boolean) {
        // The open flag from the adapter is handed on as it is, together with the chosen package.
        RedPacketHistoryDialog.onPacketSelected(
            target as RedPacketHistoryDialog,
            info,
            isOpen
        )
    }

    override fun onClick(uid: String) {
        // The uid from the adapter click goes straight to the dialog. Nothing here checks it for
        // null or empty text.
        RedPacketInfoDialog.onOpenProfile(target as RedPacketInfoDialog, uid)
    }

    override fun onSuccess() {
        // The seek position is truncated to Int before it reaches the engine. A null engine skips
        // the seek, but the saved track is still cleared (so rememberPosition may save the same
        // track again) and the event is still sent.
        val manager = target as RtcVoiceManager
        val engine = manager.engine
        if (engine != null) {
            engine.setAudioMixingPosition(manager.playSavePosition.toInt())
        }
        val music = manager.currentMusic
        if (music != null) {
            music.state = MusicState.playingState()
        }
        manager.lastMusic = null
        // currentMusic is read again at this point. When no track is current, the event is still
        // posted, carrying a null music.
        EventBus.getDefault().post(FMEvent.FMDownLoadEvent(manager.currentMusic, -1, "PALYING"))
    }

    override fun onTimer(sessionId: String) {
        // The session id from the timer is passed on to ReportManager.b together with the target.
        ReportManager.b(target as ReportManager, sessionId)
    }

    override fun apply(request: Request): Boolean {
        // The target goes in without a cast, so the filter's answer is whatever RequestQueue.a
        // decides for this request.
        return RequestQueue.a(target, request)
    }

    override fun onDismiss() {
        val helper = target as ServerNotifyFloatWindowHelper
        // The showing flag is cleared before the current view is dismissed. The next queued notice
        // is shown only if the queue still holds one, so an empty queue leaves the helper idle
        // with the flag false.
        helper.isShowing = false
        helper.dismissCurrent()
        if (!helper.pendingNotifies.isEmpty()) {
            helper.showNext()
        }
    }

    override fun onEmptySpaceClick() {
        val fragment = target as SelectPlayerDialogFragment
        val editText = fragment.searchEdit
        // With no search field there is nothing to hide, and an empty-space click does nothing.
        if (editText != null) {
            fragment.hideKeyBoard(editText)
        }
    }

    override fun onResult(
        first: String?,
        second: String?,
        third: String?
    ) {
        // Kind 26 serves the regular web view activity with runnable code 21. Every other kind
        // serves the single-instance activity with code 23. In both cases the three strings, nulls
        // included, are handed to the activity's UI thread rather than used on the calling thread.
        when (kind) {
            26 -> {
                val activity: SafeActivity = target as ServerNotifyWebViewActivity
                activity.runOnUiThreadSafely(CallbackRunnable3(21, activity, first, second, third))
            }
            else -> {
                val activity: SafeActivity = target as ServerNotifyWebViewSingleInstanceActivity
                activity.runOnUiThreadSafely(CallbackRunnable3(23, activity, first, second, third))
            }
        }
    }

    override fun onWheelItemSelected(picker: WheelPicker?, data: Any?, position: Int) {
        // The picker, the selected data and its position go to the dialog unchanged, and a null
        // picker or null data is passed through as well.
        PromptTimeSelectionDialog.onTimeSelected(
            target as PromptTimeSelectionDialog,
            picker,
            data,
            position
        )
    }

    override fun onSelectionChanged(keyboardHeight: Int) {
        // The value named keyboardHeight is forwarded as it is, even though the callback reports a
        // selection change.
        RNInputMethodDialog.onCursorChanged(target as RNInputMethodDialog, keyboardHeight)
    }

    override fun onRefresh() {
        // Kind 11 refreshes the relationship dialog. Any other kind reloads the group chat list,
        // with true passed to loadData.
        when (kind) {
            11 -> {
                (target as RelationshipBaseDialogFragment).refreshData()
            }
            else -> {
                (target as SelectGroupChatActivity).loadData(true)
            }
        }
    }

    override fun call(value: Any?): Any? {
        // Applies the builder's filter predicate to each value. A builder with no filter set fails
        // here with a NullPointerException.
        return (target as RxToolKit.RxBuilder<Any?>).filter!!.accept(value)
    }

    override fun onResult(
        e: Exception?,
        bean: Any?
    ) {
        // Kind 1 updates the broadcast count, kind 13 hands the approve error on, kind 15 delivers
        // the user info, and kind 16 only logs. Any other kind goes to the mic permission
        // presenter.
        when (kind) {
            1 -> {
                val fragment = target as PropagandaFragment
                val info = bean as ApiUserVipInfo?
                if (e == null) {
                    // The fragment is updated only on success. When e is set, nothing changes and
                    // nothing is posted.
                    try {
                        // A null bean or a null vipInfo throws inside the try. The error is
                        // printed and caught, so callLastTime keeps its old value and no event is
                        // sent.
                        fragment.callLastTime = info!!.vipInfo.broadcast_count
                        EventBus.getDefault().post(RoomBroadCastEvent.Update(fragment.callLastTime))
                        // The stored count and the event still apply to a detached fragment. Only
                        // the text refresh is skipped, because there is no attached view to
                        // update.
                        if (!fragment.isDetached) {
                            fragment.updateRestText()
                        }
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                }
            }
            13 -> {
                (target as RequestFriendView).forwardApproveError(
                    bean as String?,
                    e
                )
            }
            15 -> {
                (target as RobSingBusinessCardDialog).onUserInfoResult(
                    bean as UserInfoResult?,
                    e
                )
            }
            16 -> {
                val context = target as RobSingContextImpl
                // Only the bean is logged; any error in e is dropped. A failed upload is therefore
                // logged with a null result.
                LogHelper.logWithPrefix("upload result is ", bean as String?, context.TAG)
            }
            else -> {
                val presenter = target as RoomMicPermissionPresenter
                // The bean is cast here, on the calling thread. The presenter then receives both e
                // and the mode later, through its handler, tagged with action code 27.
                val mode = bean as VoiceAdminListMode?
                presenter.handler.postSafely(MultiActionRunnable2(presenter, 27, e, mode))
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        // This continuation gets its result from SessionReportingCoordinator.b, applied to the
        // coordinator and the finished task.
        return SessionReportingCoordinator.b(target as SessionReportingCoordinator, task)
    }

    override fun intercept(shared: String): Boolean {
        // Here the target is a SharedPreferences instance. Whether the share response counts as
        // intercepted is decided entirely by handleShareResponse.
        return PublicShareManager.handleShareResponse(target as SharedPreferences, shared)
    }

    override fun sIndexItem(letter: String) {
        val fragment = target as SettingGroupChatMembersFragment
        val adapter = fragment.adapter
        if (adapter != null) {
            val items = adapter.friends
            if (items != null) {
                // Every item is checked, so each header that matches the letter starts its own
                // scroll. If two headers carry the same letter, the later one ends up with the
                // last scroll request.
                items.forEachIndexed { position, element ->
                    val item = element as FriendItem
                    // Only items flagged isPinyin can match. Because letter is never null, an item
                    // with a null pinyin never equals it.
                    if (item.isPinyin && TextUtils.equals(letter, item.pinyin)) {
                        val recyclerView = fragment.friendListView
                        if (recyclerView != null) {
                            // The list must use a LinearLayoutManager; any other layout manager
                            // fails this cast.
                            val manager = recyclerView.layoutManager as LinearLayoutManager
                            val firstVisible = manager.findFirstVisibleItemPosition()
                            val lastVisible = manager.findLastVisibleItemPosition()
                            // Say rows 10 to 20 are visible. Row 5, or row 10 itself, jumps at
                            // once to the top with offset 0. Row 15 scrolls smoothly by its view's
                            // top in pixels, which brings it to the top edge. Row 30 takes the
                            // listener path.
                            if (position <= firstVisible) {
                                manager.scrollToPositionWithOffset(position, 0)
                            } else if (position <= lastVisible) {
                                val view = manager.findViewByPosition(position)
                                // A visible position should have a view, but if none is found the
                                // scroll is skipped.
                                if (view != null) {
                                    recyclerView.smoothScrollBy(0, view.top)
                                }
                            } else {
                                // Target is below the screen: scroll to it, then the listener pins it to the top
                                val shouldAlign = Ref.BooleanRef()
                                recyclerView.addOnScrollListener(
                                    ScrollToPositionListener(shouldAlign, manager, position)
                                )
                                // The listener holds the same Ref, so setting the flag after
                                // registering it is still seen there. The flag is set before the
                                // smooth scroll starts.
                                shouldAlign.element = true
                                recyclerView.smoothScrollToPosition(position)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onPermissionResult(permission: Boolean?) {
        // A null result counts as denied, the same as false.
        val granted = permission == true
        when (kind) {
            6 -> {
                val activity = target as RecordActivity
                if (granted) {
                    val recorder = activity.recorder
                    val mediaRecorder = recorder.recorder
                    val isRecording = recorder.recording
                    // A grant that arrives while a recording is running changes nothing. The flag
                    // is set before the recorder is configured.
                    if (!isRecording.get()) {
                        isRecording.set(true)
                        // For uid 42 the file is recordDir/42_<date>.mp3. The date text comes from
                        // DateToolKit.formatDate with a null pattern.
                        val path = AudioRecorder.recordDir + File.separator + GlobalUserState.INSTANCE.getUserUid() + "_" +
                            DateToolKit.formatDate(Date(System.currentTimeMillis()), null) + ".mp3"
                        recorder.filePath = path
                        PLog.info("AudioRecorder", "start record, path is $path")
                        try {
                            // MediaRecorder requires this order: source, then output format, then
                            // encoder and output file, then prepare, then start. Calls made out of
                            // order throw IllegalStateException, which the catch below handles.
                            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
                            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                            mediaRecorder.setOutputFile(recorder.filePath)
                            mediaRecorder.prepare()
                            recorder.startTime = System.currentTimeMillis()
                            mediaRecorder.start()
                        } catch (e: Exception) {
                            PLog.error("call startRecord failed!" + e.message)
                            // On failure the recorder is reset and the flag cleared, so a later
                            // grant can try again. The UI is left as it was, and no timer is
                            // started.
                            mediaRecorder.reset()
                            isRecording.set(false)
                            return
                        }
                        activity.timestamp = System.currentTimeMillis()
                        val timerView = activity.binding.tvSeconds
                        val onTimerEnd = RecordActivityRunnable(activity, 2)
                        // The elapsed counter starts at 0 and is shared by reference with the
                        // timer runnable. The first tick comes one second later, and onTimerEnd is
                        // passed along for the runnable to use.
                        val elapsed = Ref.IntRef()
                        elapsed.element = 0
                        val timerTask = StartTimerNextRunnable(false, elapsed, 60, activity, onTimerEnd, timerView)
                        activity.handler.postDelaySafely(timerTask, 1000L)
                        activity.binding.tvTitleDes.visibility = View.VISIBLE
                        activity.binding.tvTitleDes2.visibility = View.VISIBLE
                        activity.binding.ivRefresh.visibility = View.INVISIBLE
                        activity.binding.ivSubmit.visibility = View.INVISIBLE
                        activity.binding.tvTips.visibility = View.VISIBLE
                        activity.binding.tvTips.setText(com.cybemex.recordppt.R.string.str_tips_recording)
                        activity.binding.tvSeconds.visibility = View.VISIBLE
                        activity.binding.tvTips2.setTextColor(
                            activity.resources.getColor(com.cybemex.recordppt.R.color.color_record_txt_normal)
                        )
                        activity.binding.tvTips2.setText(com.cybemex.recordppt.R.string.str_tips2_recording)
                        activity.binding.ivRecord.setImageResource(com.cybemex.recordppt.R.drawable.ic_record)
                        // While recording, the record button gets the kind 2 click listener in
                        // place of its previous handler.
                        activity.binding.ivRecord.setOnClickListener(RecordClickListener(activity, 2))
                        activity.binding.ivEffect.startAnimation(activity.pulseSetA)
                        // Both delays count from this moment, so the tips hide after 0.7 s and the
                        // title after 1.4 s.
                        activity.runOnUiThreadSafely(activity.hideTipsTask, 700L)
                        activity.runOnUiThreadSafely(activity.hideTitleTask, 1400L)
                    }
                } else {
                    // A denial shows only a toast. The recorder and the UI are left untouched.
                    ToastToolKit.showRes(com.cybemex.recordppt.R.string.str_no_permission_tips)
                }
            }
            else -> {
                val activity = target as RobSingRoomActivity
                if (granted) {
                    val roomContext = activity.roomContext
                    // Without a room context, a granted permission starts nothing.
                    if (roomContext != null) {
                        // As the voice rooms' record permission does (MultiCallback2): the room
                        // socket hands its events on.
                        MainApplication.instance.getRoomEngine().onBluetoothConnected()
                        roomContext.prepareAudio(RobSingRoomEnterCallback(activity))
                    }
                } else {
                    // If permission is denied, a hint dialog opens whose button uses the back
                    // click listener with kind 1.
                    MsgDialog(
                        activity,
                        MessageUtils.getString(com.R.string.dialog_hint),
                        MessageUtils.getString(com.R.string.audio_permission_error_in_gaming),
                        RobSingBackClickListener(activity, 1)
                    ).show()
                }
            }
        }
    }

    override fun complete(
        key: String?,
        info: ResponseInfo,
        response: JSONObject?
    ) {
        val listener = target as QiniuUploadHelper.UploadCompleteListener
        // isOK alone decides the outcome. The early return makes sure onFailure never runs after
        // onSuccess. A failure passes the key and the full ResponseInfo, and the JSON response is
        // dropped.
        if (info.isOK) {
            listener.onSuccess(key, response)
            return
        }
        listener.onFailure(key, info)
    }

    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val safeAreaView = target as ReactSafeAreaView
        // The insets are read with type mask 647, and all four edges come from that one Insets
        // value.
        val systemInsets = insets.getInsets(647)
        // The served view keeps its state wrapper internal.
        @Suppress("INVISIBLE_REFERENCE")
        val stateWrapper = safeAreaView.stateWrapper
        // Each edge is converted from pixels to dp before being sent to JavaScript. At density
        // 2.0, for example, a top inset of 48 px is sent as 24.0.
        if (stateWrapper != null) {
            val map = WritableNativeMap()
            map.putDouble("left", PixelUtil.toDIPFromPixel(systemInsets.left.toFloat()).toDouble())
            map.putDouble("top", PixelUtil.toDIPFromPixel(systemInsets.top.toFloat()).toDouble())
            map.putDouble("bottom", PixelUtil.toDIPFromPixel(systemInsets.bottom.toFloat()).toDouble())
            map.putDouble("right", PixelUtil.toDIPFromPixel(systemInsets.right.toFloat()).toDouble())
            stateWrapper.updateState(map)
        } else {
            // Without a state wrapper, the update is posted to the native modules queue thread
            // instead of applied here.
            // The served view keeps that step (updateState) and its runnable private; it is
            // reached by name.
            ReactSafeAreaView::class.java.getDeclaredMethod("updateState", Insets::class.java)
                .apply { isAccessible = true }.invoke(safeAreaView, systemInsets)
        }
        // Returning CONSUMED keeps these insets from being passed on to the view's children.
        return WindowInsetsCompat.CONSUMED
    }
}
