/*
 * Packs many small UI, audio and engine actions into one Runnable, so each can be posted to a
 * handler or executor without a separate class. run() picks the action by opcode, casts target to
 * the type that action needs, and passes index as its integer argument: a position, a size, a
 * session or a generation number, depending on the opcode. A target of the wrong type throws
 * ClassCastException only when the task runs, not when it is built. The secondary constructor
 * fixes opcode 20 for the engine-destroy step, which pairs a generation snapshot with a
 * CountDownLatch. Any opcode without its own branch falls to the else branch, which treats target
 * as a WereWolfDialogViewVoteResultRecord.
 */
package unnamed

import android.media.MediaRecorder
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.R
import com.garteria.DateToolKit
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.facebook.react.jstasks.HeadlessJsTaskContext
import com.facebook.react.jstasks.HeadlessJsTaskEventListener
import com.facebook.react.uimanager.ViewManager
import com.facebook.react.views.debuggingoverlay.DebuggingOverlay
import com.reyun.solar.engine.SolarEngineManager
import io.agora.rtc2.RtcEngine
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.CountDownLatch
import cybemex.couple.dialog.CoupleChallengeResultDialog
import cybemex.couple.fragment.CoupleChallengerFragment
import cybemex.couple.model.CoupleChallengeListResult
import cybemex.project.MainApplication
import cybemex.project.chat.ConversationStorageHelper
import cybemex.project.chat.view.ConversationRecordButton
import cybemex.project.chat.view.StartRecordFailedTask
import cybemex.project.chat.view.StartRecordTask
import cybemex.project.common.activity.RoomWelcomeDecorActivity
import cybemex.project.common.dialog.ReportDialog
import cybemex.project.common.effect.frames.ThreadFramesAnim
import cybemex.project.common.engine.context.impl.FMRoomContextImpl
import cybemex.project.common.engine.ktvapi.RtcEngineManager
import cybemex.project.common.exhibition.gift.GiftConfigManager
import cybemex.project.common.exhibition.gift.GiftEvent
import cybemex.project.common.exhibition.gift.collect.ExhibitionCollectItemFragment
import cybemex.project.common.recharge.RechargeActivity
import cybemex.project.common.utils.CountDownTaskManager
import cybemex.project.common.utils.Utils
import cybemex.project.common.view.NameDecorView
import cybemex.project.common.view.ShimmerTextView
import cybemex.project.emotion.EmotionSettingFragment
import cybemex.project.fmroom.AudienceDecorationFragment
import cybemex.project.fmroom.dialog.FMBottomSettingDialog
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.music.MusicStock
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.project.voice.activity.VoiceCardDecorActivity
import cybemex.project.voice.activity.VoiceSlideActivity
import cybemex.project.voice.activity.VoiceSlideScrollListener
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.data.RoomWelcomeBean
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.video.dialog.IptvAddChannelDialog
import cybemex.project.voice.video.dialog.IptvChannelDialog
import cybemex.werewolf.dialog.view.WereWolfDialogViewVoteResultRecord
import org.greenrobot.eventbus.EventBus

class SwitchTask(
    val index: Int,
    val opcode: Int,
    val target: Any?
) : Runnable {
    /**
     * Here index carries the engine generation seen when the task was submitted, and the latch
     * lets the caller wait for the task to finish.
     */
    constructor(index: Int, target: CountDownLatch) : this(index = index, opcode = 20, target = target)
    
    override fun run() {
        when (opcode) {
            17 -> (target as ReportDialog).selectReportType(index)
            18 -> (target as ResourcesCompat.FontCallback).onFontRetrievalFailed(index)
            // States are tested in a fixed order (room master, locked, ready, recording, then the
            // default), and only the first match runs.
            9 -> (target as FMRoomContextImpl).run {
                val myRoomMaster = selfIsRoomMaster()
                val list = pendingSongs
                if (myRoomMaster) {
                    stopFm()
                    // Only the room master compares its own seat with index; when they differ,
                    // every song in MusicStock is marked down-ranked.
                    if (this@run.getSelfPosition() != index) {
                        MusicStock.musicList.forEach { it.state = MusicState.stateDownRanked }
                    }
                } else if (isFmLocked()) {
                    // In every non-master branch, the pending song list is cleared only when this
                    // user sits at position 0.
                    if (this@run.getSelfPosition() == 0) {
                        list.clear()
                    }
                    stopFm()
                    if (!canPlaySong()) {
                        // In the locked state, mic volume and mic state are refreshed only when a
                        // song cannot be played.
                        fmCompanyManager?.changeMicVolume()
                        refreshMicState()
                    }
                } else if (isFmReady()) {
                    if (this@run.getSelfPosition() == 0) {
                        list.clear()
                    }
                    // On an audience seat, the mic closes only on an available seat. Volume and mic
                    // state are refreshed either way.
                    if (isSeatAvailable(this@run.getSelfPosition())) {
                        startFm()
                    }
                    fmCompanyManager?.changeMicVolume()
                    refreshMicState()
                } else if (isFmRecording()) {
                    if (this@run.getSelfPosition() == 0) {
                        list.clear()
                    }
                    // A listener's mic closes unless the seat is an audience seat.
                    if (!isSeatLocked(this@run.getSelfPosition())) {
                        startFm()
                    }
                    fmCompanyManager?.changeMicVolume()
                    refreshMicState()
                } else {
                    if (this@run.getSelfPosition() == 0) {
                        list.clear()
                    }
                    // In the default state the volume is set before the mic closes, and the mic
                    // state is refreshed after.
                    fmCompanyManager?.changeMicVolume()
                    startFm()
                    refreshMicState()
                }
            }
            14 -> {
                // The song is marked down-ranked and passed to updateMusicInfo before the
                // duplicate check, so even an already listed entry gets the new state.
                val musicInfo = target as MusicInfo
                musicInfo.state = MusicState.stateDownRanked
                MusicStock.updateMusicInfo(musicInfo)
                val list = MusicStock.musicList
                try {
                    // Entries count as duplicates when obtainOnlyId matches, so a song already in
                    // the list is neither added nor persisted again.
                    val exist = list.any { TextUtils.equals(it.obtainOnlyId(), musicInfo.obtainOnlyId()) }
                    if (!exist) {
                        musicInfo.state = MusicState.stateDownRanked
                        list.add(musicInfo)
                        val helper = MusicStock.daoHelper
                        helper?.update(musicInfo.obtainOnlyId(), musicInfo.id, musicInfo.state)
                        // The random indexes are refilled only when the list has grown.
                        MusicStock.refillRandomIndexes()
                    }
                } catch (e: Throwable) {
                    // Errors are only printed, so the download event below is still posted with
                    // the index and the "RANK" tag.
                    e.printStackTrace()
                }
                EventBus.getDefault().post(FMEvent.FMDownLoadEvent(musicInfo, index, "RANK"))
            }
            15 -> (target as NameDecorView.NameDecorateImageView).setWealthDecorAnimInner(index)
            5 -> (target as EmotionSettingFragment.EmotionViewHolder).handleDownloading(index)
            // The listener set is private in HeadlessJsTaskContext, so it is read by name, and
            // each listener is told that task index finished.
            10 -> (target as HeadlessJsTaskContext).run { (sdkField(this, "mHeadlessJsTaskEventListeners") as Set<HeadlessJsTaskEventListener>).forEach { it.onHeadlessJsTaskFinish(index) } }
            16 -> (target as RechargeActivity).run {
                webView?.run {
                    val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                    // index is a height in dp; for example, 200 becomes ScreenUtils.dpToPx(200f)
                    // pixels.
                    layoutParams.height = ScreenUtils.dpToPx(index.toFloat())
                    // Assigning layoutParams back makes the view apply the new height; changing
                    // the height field alone does not request a new layout.
                    this.layoutParams = layoutParams
                }
            }
            20 -> {
                val generationSnapshot = index
                val latch = target as CountDownLatch

                try {
                    val gen = RtcEngineManager.engineGeneration
                    // For example, a snapshot of 3 with a current generation of 4 means a newer
                    // engine exists, so destroying it here would kill that engine, and the step is
                    // skipped.
                    if (gen.get() != generationSnapshot) {
                        PLog.d("KTV_Scene_LOG", "submitDestroy: skipped, engine generation changed $generationSnapshot -> ${gen.get()}")
                        return
                    }
                    PLog.info("KTV_Scene_LOG", "submitDestroy: RtcEngineEx.destroy on thread ${Thread.currentThread().name}")
                    RtcEngine.destroy()
                    PLog.info("KTV_Scene_LOG", "submitDestroy: RtcEngineEx.destroy done")
                } catch (e: Throwable) {
                    PLog.d("KTV_Scene_LOG", "submitDestroy: RtcEngineEx.destroy failed: ${e.message}")
                } finally {
                    // The return in the skip path still runs this finally block, so the waiting
                    // thread is released on a skip, on success and on failure alike.
                    latch.countDown()
                }
            }
            // index is a number of seconds, formatted for display.
            8 -> (target as FMBottomSettingDialog).run { itPrivateMode.desc = DateToolKit.formatSeconds(index) }
            1 -> (target as ConversationRecordButton).run {
                // index is the recording session number; it travels with both result tasks so the
                // UI can match the outcome to its session.
                val sessionSnapshot = index
                val t0 = SystemClock.elapsedRealtime()
                // stays false when the output path could not be created
                var pathCreated = false
                try {
                    // Each recording gets a fresh UUID name, so it never overwrites an earlier
                    // file.
                    pendingPath = UUID.randomUUID().toString()
                    val audioPath = ConversationStorageHelper.getAudioFilePath(context, pendingPath)
                    this.audioPath = audioPath
                    pathCreated = true
                    if (recorder == null) {
                        recorder = MediaRecorder()
                        recorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
                        recorder!!.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
                        recorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                        recorder!!.setOutputFile(audioPath)
                        recorder!!.prepare()
                    } else {
                        // An existing recorder is reset and reused; MediaRecorder needs the
                        // source, format, encoder, output file and prepare() in this order before
                        // start().
                        recorder!!.reset()
                        recorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
                        recorder!!.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
                        recorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                        recorder!!.setOutputFile(audioPath)
                        recorder!!.prepare()
                    }
                    recorder!!.start()
                    PLog.info("ConversationRecordBtn", "start ok, cost=${SystemClock.elapsedRealtime() - t0}ms, session=$sessionSnapshot")
                    uiHandler.postSafely(StartRecordTask(this, sessionSnapshot))
                } catch (e: Exception) {
                    PLog.d("ConversationRecordBtn", "start failed, cost=${SystemClock.elapsedRealtime() - t0}ms, session=$sessionSnapshot, $e")
                    // On failure, the recorder is released and pathCreated tells the UI whether an
                    // output path had already been assigned.
                    releaseRecorder()
                    uiHandler.postSafely(StartRecordFailedTask(this, sessionSnapshot, pathCreated))
                }
            }
            21 -> (target as ShimmerTextView).updateShimmer(index)
            22 -> SolarEngineManager.Y(index, target as String)
            19 -> (target as RoomWelcomeDecorActivity).run {
                @Suppress("UNCHECKED_CAST")
                val welcomeList = this.welcomeList as ArrayList<RoomWelcomeBean.WelcomeType>
                for (i in 0 until welcomeList.size) {
                    // Exactly the entry at index is marked in use and saved as the room welcome;
                    // an index outside the list clears every entry and saves none.
                    welcomeList[i].using = (i == index)
                    if (welcomeList[i].using) {
                        VoiceRoomConfig.setRoomWelcome(welcomeList[i].name)
                    }
                }
                EventBus.getDefault().post(VoiceEvent.UpdateWelcomeEvent())
                adapter .setData(welcomeList)
                ToastToolKit.showRes(R.string.str_set_success)
                setDialog.dismiss()
            }
            13 -> (target as MainApplication).run {
                // The count handed on is one more than index, so index 0 asks preWarmWebView for
                // 1.
                preWarmWebView(index + 1)
            }
            12 -> (target as IptvChannelDialog).selectTab(index)
            11 -> (target as IptvAddChannelDialog).onChannelSourceSelected(index)
            3 -> (target as CoupleChallengerFragment).run {
                activity?.run {
                    // The result dialog opens only while the fragment is attached to an activity,
                    // but loadTasks runs either way.
                    CoupleChallengeResultDialog(this, adapter .items[index] as CoupleChallengeListResult.CoupleChallengeList, true).show()
                }
                loadTasks()
            }
            0 -> (target as AudienceDecorationFragment).run {
                decorationModel.audienceDecorItems?.run {
                    // The seat type is taken from the item at index, then only that item is marked
                    // selected before the whole list is redrawn.
                    decorationModel.audienceSeat = this[index].type
                }
                decorationModel.audienceDecorItems?.forEachIndexed { i, it ->
                    it.selected = (i == index)
                }
                adapter .notifyDataSetChanged()
            }
            2 -> (target as CountDownTaskManager).setCountText(index)
            26 -> (target as VoiceCardDecorActivity).selectCard(index)
            // Both private maps are keyed by the trace id, so entries for id index are removed and
            // the overlay is redrawn without them.
            4 -> (target as DebuggingOverlay).run {
                (sdkField(this, "traceUpdatesToDisplayMap") as HashMap<*, *>).remove(index)
                (sdkField(this, "traceUpdateIdToCleanupRunnableMap") as HashMap<*, *>).remove(index)
                invalidate()
            }
            6 -> (target as ExhibitionCollectItemFragment).run {
                // The old and new types are captured before current changes, so the refresh event
                // can report both.
                val oldType = collection?.current
                val newType = items?.get(index)?.type
                collection ?.run { current = items?.get(index)?.type }

                findCurrentItem()
                items?.apply { notifyData(this) }

                // The stored collection entry whose name equals transportKey takes the new type;
                // if no stored info exists, only the local state changes, but the toast is still
                // shown.
                GiftConfigManager.INSTANCE.getExhibitionCollectInfo()?.let { info ->
                    info.arr?.firstOrNull { TextUtils.equals(it.name, transportKey) }?.apply { current = newType }
                    GiftConfigManager.INSTANCE.updateExhibitionCollectInfo(info)
                    EventBus.getDefault().post(GiftEvent.GiftLevelRefreshEvent().apply {
                        mOld = oldType
                        mNew = newType
                    })
                }
                ToastToolKit.showRes(R.string.str_gift_level_use_success)
            }
            23 -> (target as ThreadFramesAnim).frameStep = index
            // index is how far the touch area of this view is expanded.
            24 -> (target as View).run { Utils.expandTouchArea(index, this) }
            // Every element of the list must be a ViewManager; each one is told that surface index
            // stopped.
            25 -> (target as ArrayList<*>).forEach {
                (it as ViewManager<*, *>).onSurfaceStopped(index)
            }
            27 -> VoiceSlideScrollListener.invokeScrollFakeDrag(target as VoiceSlideActivity, index)
            else -> WereWolfDialogViewVoteResultRecord.performTick(target as WereWolfDialogViewVoteResultRecord, index)
        }
    }
    
}

/**
 * Kinds 4 and 10 are steps of served React Native classes that keep the state they touch private;
 * they read it by name.
 */
private fun sdkField(owner: Any, name: String): Any? =
    owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)
