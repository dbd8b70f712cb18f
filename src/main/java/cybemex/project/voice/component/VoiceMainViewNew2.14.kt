package cybemex.project.voice.component

import android.content.Context
import android.os.Handler
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.garteria.PLog
import com.nornedex.AvatarBox
import com.nornedex.GlobalUserState
import com.nornedex.MicBox
import com.nornedex.OwnerBox
import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.entereffect.EnterEffectBean
import cybemex.project.common.effect.roomwelcome.RoomWelcomeInfo
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.event.RedpacketEvent
import cybemex.project.common.event.RoomBroadCastEvent
import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.FunctionBoxManager
import cybemex.project.common.functionbox.Updatable
import cybemex.project.common.functionbox.action.RedPacketAction
import cybemex.project.common.service.RedPacketServiceHelper
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.gdx.PetRoomHelper
import cybemex.project.gdx.PetWebGLView
import cybemex.project.voice.activity.VoiceRoomActivity
import cybemex.project.voice.activity.VoiceSlideActivity
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.event.VoicePerfDebugEvent
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.utils.PositionHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.LogStringUtils
import unnamed.VoiceMainViewAction

// Voice room main view component: handles perf debug actions, broadcast and
// red packet updates, and lifecycle pause and resume.
class VoiceMainViewNew2(private val mContext: Context,
                        private val handler: Handler,
                        private val disposableCallback: OnComponentDisposableCallback?) : AbstractSocketMessageHandler(),
        VoiceMainViewComponent,
        DefaultLifecycleObserver,
        Updatable {

    internal val TAG = "VoiceMainViewNew2"

    /**
     * Decor id shared by the debug enter and welcome effects.
     */
    private val PERF_DEMO_DECOR = "perf_demo_decor"

    override fun getTag(): String {
        return TAG
    }

    /**
     * Box actions for the expand view. The red packet handler scans this list to find
     * RedPacketAction entries.
     */
    internal val mExpandViewData = ArrayList<BoxAction>()

    private var isPause = false
    private var needRefreshGameNew = false

    private var type: String? = null
    internal var voiceMainViewUI: VoiceMainViewUIAddChair? = null
    internal var petHelper: PetRoomHelper? = null
    private var petWebGLView: PetWebGLView? = null

    /**
     * deal with red packet info
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRedPacketNewEvent(event: RedpacketEvent.RedPacketNewEvent) {
        // Every RedPacketAction in the expand list gets the same mode: 1 when the event status is
        // true, 0 otherwise.
        for (action in mExpandViewData) {
            if (action is RedPacketAction) {
                if (event.status) {
                    action.setMode(1)
                } else {
                    action.setMode(0)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRedPacketCheck(event: RedpacketEvent.RedPacketCheck) {
        RedPacketServiceHelper.showRedPacketError(event.id)
        RedPacketServiceHelper.setRedPacketVisible(VoiceRoomDataSourceManager.getInstance().selfIsManager())
        // Returns null when there is nothing to show. In that case no dialog appears.
        val dialogFragment: DialogFragment? = RedPacketServiceHelper.showRedPacketInfo(this.mContext, event.id, event.cover_type, VoiceMainViewAction(this, 2))
        if (dialogFragment != null) {
            // The dialog is shown only when the context is one of the two room activities. Any
            // other context leaves it created but not shown.
            if (mContext is VoiceRoomActivity) {
                dialogFragment.show((mContext as VoiceRoomActivity).supportFragmentManager, "red_packet_info")
            }
        }
        if (dialogFragment != null) {
            if (mContext is VoiceSlideActivity) {
                dialogFragment.show((mContext as VoiceSlideActivity).supportFragmentManager, "red_packet_info")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FMEvent.RefreshMusicConsole) {
        voiceMainViewUI?.refreshMusicConsole()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBroadCastUpdateCount(event: RoomBroadCastEvent.Update) {
        try {
            // Throws if the current user is not in the room data or has no vipInfo. The catch then
            // skips refreshBroadCast, so the count stays unchanged.
            VoiceRoomDataSourceManager.getInstance().findUserById(GlobalUserState.getGlobalState().userId).vipInfo.broadcast_count = event.value
            refreshBroadCast()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBroadCastBtnShow(show: RoomBroadCastEvent.Show?) {
        // The event payload is ignored and may be null. Receiving the event alone turns the
        // broadcast status on.
        FunctionBoxManager.setBroadcastStatus(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBroadCastBtnDismiss(dismiss: RoomBroadCastEvent.Dismiss?) {
        // Mirrors onBroadCastBtnShow: receiving the event turns the broadcast status off.
        FunctionBoxManager.setBroadcastStatus(false)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRenewRoomWeddingConfig(config: RoomBroadCastEvent.onRenewRoomWeddingConfig?) {
        renewRoomWeddingConfig()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDrawViewProgressUpdate(event: ActivityEvent.DrawerViewProgressUpdateEvent) {
        voiceMainViewUI?.drawerView?.updateProgress(event.type, event.progress)
    }

    // ── Debug-only perf actions ────────────────
    // decor_mic / decor_head / decor_owner take the animated items of the cached
    // manifests sorted in descending order, hand their decor types round-robin to
    // the room chairs and set the box on each chair's ivSpeak / ivHead
    // (decor_owner: only the chair at position 0).

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPerfDebug(event: VoicePerfDebugEvent) {
        // Catches Throwable so a failing debug action is logged and never escapes the EventBus
        // subscriber.
        try {
            when (event.action) {

                "couple" -> {
                    handleRelationshipEffects(1, 2, "couple")
                }

                "relation" -> {
                    handleRelationshipEffects(1, 2, "friend")
                }

                "gift" -> {
                    sendGift(buildPerfDebugGift(1), "com")
                }

                "enter" -> EventBus.getDefault().f(EnterEffectBean(VoiceRoomConfig.getRoomId().hashCode(), PERF_DEMO_DECOR, "debug_enter", "", "debug_enter_id"))

                "welcome" -> EventBus.getDefault().f(RoomWelcomeInfo(PERF_DEMO_DECOR, "debug_welcome", "", "welcome", EnterEffectBean(VoiceRoomConfig.getRoomId().hashCode(), PERF_DEMO_DECOR, "debug_welcome", "", "debug_welcome_id")))

                "decor_mic" -> {
                    val micEffects = EffectsMainFestManager.aManager.getMicDecorManiFest()?.mic_effects
                    if (micEffects.isNullOrEmpty()) {
                        PLog.logInfo(TAG, "DECOR_MIC: mic decor manifest is empty")
                    } else {
                        // Keeps only animated entries, highest rank first, one per decor type,
                        // then drops null types. For example, ranks A(9), B(7), A(5) give [A, B].
                        val filterMicManifest = micEffects.filter { it.animate?.repeatFrames != null }.sortedByDescending { it.rank }.distinctBy { it.mic_effect_type }.mapNotNull { it.mic_effect_type }
                        if (filterMicManifest.isEmpty()) {
                            PLog.logInfo(TAG, "DECOR_MIC: no valid mic decor type")
                        } else {
                            val seatingChairs = voiceMainViewUI?.getRoomChairS()
                            // With no chair container, or an empty one, nothing is applied and
                            // only a log line is written.
                            if (seatingChairs == null || seatingChairs.size() == 0) {
                                PLog.logInfo(TAG, "DECOR_MIC: no chairs")
                            } else {
                                var applied = 0
                                for (i in 0 until seatingChairs.size()) {
                                    val chair = seatingChairs.valueAt(i)
                                    // Round-robin over the ranked types. With 5 chairs and 2 types
                                    // the chairs get T0, T1, T0, T1, T0.
                                    var mine = filterMicManifest[applied % filterMicManifest.size]
                                    // The counter advances for every slot, even a null chair, so
                                    // the type order follows the slot index and the final log
                                    // counts all slots.
                                    var micBox = MicBox().apply { decor_type = mine }; applied++
                                    PLog.logInfo(TAG, "DECOR_MIC TYPE: ${mine}")
                                    if (chair != null) {
                                        chair.chairNewUI?.ivSpeak?.loadMic(micBox)
                                    }
                                    if (chair != null) {
                                        chair.chairNewUI?.ivSpeak?.startAnim()
                                    }
                                }

                                PLog.logInfo(TAG, "DECOR_MIC: applied $applied chairs with top ${filterMicManifest.size} mic decor types")
                            }
                        }
                    }
                }

                "decor_head" -> {
                    val avatarBoxs = EffectsMainFestManager.aManager.getHeadDecorManiFest()?.avatar_boxs
                    if (avatarBoxs.isNullOrEmpty()) {
                        PLog.logInfo(TAG, "DECOR_HEAD: head decor manifest is empty")
                    } else {
                        val filterHeadManifest = avatarBoxs.filter { it.animate?.repeatFrames != null }.sortedByDescending { it.rank }.distinctBy { it.avatar_box_type }.mapNotNull { it.avatar_box_type }
                        if (filterHeadManifest.isEmpty()) {
                            PLog.logInfo(TAG, "DECOR_HEAD: no valid head decor type")
                        } else {
                            val seatingChairs = voiceMainViewUI?.getRoomChairS()
                            if (seatingChairs == null || seatingChairs.size() == 0) {
                                PLog.logInfo(TAG, "DECOR_HEAD: no chairs")
                            } else {
                                var applied = 0
                                for (i in 0 until seatingChairs.size()) {
                                    val chair = seatingChairs.valueAt(i)
                                    // Uses the same round-robin as decor_mic, so head types
                                    // advance per slot whether or not the chair is present.
                                    val mine = filterHeadManifest[applied % filterHeadManifest.size]
                                    val headBox = AvatarBox().apply { avatar_box_type = mine }; applied++
                                    PLog.logInfo(TAG, "DECOR_HEAD TYPE: ${mine}")
                                    if (chair != null) {
                                        chair.chairNewUI?.ivHead?.setHeadDecorate(headBox)

                                    }
                                }

                                PLog.logInfo(TAG, "DECOR_HEAD: applied $applied chairs with top ${filterHeadManifest.size} head decor types")
                            }
                        }
                    }
                }

                "decor_owner" -> {
                    val ownerEffects = EffectsMainFestManager.aManager.getRoomHeadDecorManiFest()?.owner_effects
                    if (ownerEffects.isNullOrEmpty()) {
                        PLog.logInfo(TAG, "DECOR_OWNER: room head decor manifest is empty")
                    } else {
                        // Only the single highest-ranked animated owner entry is used. If the
                        // filter leaves nothing, firstOrNull yields null, which the next check
                        // rejects along with an empty type.
                        val owner = ownerEffects.filter { it.animate?.repeatFrames != null }.sortedByDescending { it.rank }.firstOrNull()?.owner_effect_type
                        if (owner.isNullOrEmpty()) {
                            PLog.logInfo(TAG, "DECOR_OWNER: no valid owner decor type")
                        } else {
                            // The room owner is always at position 0 (PositionHelper.isMaster).
                            val chair = voiceMainViewUI?.getRoomChair(0)
                            if (chair == null) {
                                PLog.logInfo(TAG, "DECOR_OWNER: no chair at master position 0")
                            } else {
                                val ownerBox = OwnerBox().apply { decor_type = owner }
                                PLog.logInfo(TAG, "DECOR_OWNER TYPE: ${owner}")
                                // The flag comes from PositionHelper for position 0, matching the
                                // chair fetched above.
                                chair.chairNewUI?.ivHead?.setRoomHeadDecorate(ownerBox, PositionHelper.isMaster(0))
                                PLog.logInfo(TAG, "DECOR_OWNER: applied to chair(0), type=$owner")
                            }
                        }
                    }
                }

                else -> PLog.logInfo(TAG, "onPerfDebug unknown action: ${event.action}")
            }
        } catch (t: Throwable) {
            PLog.logException(TAG, "onPerfDebug error", t)
        }
    }

    override fun onReEnter() {

    }

    override fun onPause(owner: LifecycleOwner) {
        try {
            PLog.debug(TAG, "GameNew:onFragmentPause")
            // Records the paused state. onResume clears it.
            isPause = true
            voiceMainViewUI?.onResume()
            petHelper?.positionController?.onPause()
            petWebGLView?.setActivityVisible(false)
        } catch (t: Throwable) {
            // Pause failures are only logged, so a lifecycle callback never throws.
            LogStringUtils.debugLogThrowable("onFragmentPause failed: ", TAG, t)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        try {
            PLog.debug(TAG, "GameNew:onFragmentResume")
            isPause = false
            // A refresh deferred while paused is carried out here, and only when the flag was set.
            if (needRefreshGameNew) {
                restoreGameNew()
            }
            // Resumes the pet position controller and marks the WebGL view visible again, undoing
            // the matching steps in onPause.
            petHelper?.positionController?.onResume()
            petWebGLView?.setActivityVisible(true)
        } catch (t: Throwable) {
            LogStringUtils.debugLogThrowable("onFragmentResume failed: ", TAG, t)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

}
