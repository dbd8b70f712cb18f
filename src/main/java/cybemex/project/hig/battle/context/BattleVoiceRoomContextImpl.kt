/*
 * Base voice room context that picks the GME or RTC engine through GmeOrRtcVoiceContext, based on
 * the room's olive config. Mic, speaker, volume and KTV calls are forwarded to whichever manager
 * is active. Voice observers are kept for master-change notifications. The voiceJoined flag
 * decides whether an engine switch must first leave the current audio room. switchVoiceEngine
 * applies olive changes at once when idle; otherwise it waits for the exit callback or a fixed
 * timeout, whichever comes first.
 */
package cybemex.project.hig.battle.context

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentManager
import java.util.concurrent.atomic.AtomicBoolean
import cybemex.project.common.engine.context.IRoomSocketContext
import cybemex.project.common.engine.context.IVoiceRoomContext
import cybemex.project.common.engine.context.IVoiceRoomObserver
import cybemex.project.common.engine.context.impl.RoomContextImpl
import cybemex.project.common.engine.gme.GmeEngineManager
import cybemex.project.common.engine.gme.GmeExitCallback
import cybemex.project.common.engine.gme.GmeVolumeChangeCallback
import cybemex.project.common.engine.ktvapi.IKTVApiEventHandler
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionHandOverMaster
import cybemex.project.common.model.action.ServerActionOliveChange
import cybemex.project.common.model.action.ServerActionUpdateMaster
import cybemex.project.voice.model.RelationshipConfirmBean
import cybemex.project.voice.model.RightDetailNewBean
import unnamed.BattleVoiceRoomEventHandler

open class BattleVoiceRoomContextImpl(enterRoomResult: EnterRoomResult, context: IRoomSocketContext?) : RoomContextImpl(enterRoomResult, context), IVoiceRoomContext {

    companion object {
        /**
         * Milliseconds to wait for the audio-room exit to report back before the engine switch is
         * forced.
         */
        const val DELAY_SWITCH_FAIL_TIME: Long = 2000
    }

    /**
     * Set true by joins in subclasses; cleared by setExitCallback and by a completed engine
     * switch.
     */
    var voiceJoined = false

    val voiceObservers = ArrayList<IVoiceRoomObserver>()

    val mainHandler = Handler(Looper.getMainLooper())
    val voiceContext: GmeOrRtcVoiceContext

    init {
        // Defaults to RTC when the room has no olive config.
        var gmeEnable = false
        enterRoomResult.room?.config?.olive?.let {
            if (it.isGme) {
                gmeEnable = true
            }
        }
        voiceContext = GmeOrRtcVoiceContext(gmeEnable)
    }

    override fun showFragment(manager: FragmentManager?) {
        throw NullPointerException()
    }

    override fun setExitCallback(callback: GmeExitCallback?) {
        voiceJoined = false
        voiceContext.exitAudioRoom(callback)
    }

    override fun onHandOverMaster(action: ServerActionHandOverMaster) {
        onlineMembers.updateMemberMasterPosition(action.position)
        voiceObservers.forEach {
            it.onRoomMasterChange()
        }
    }

    override fun addVoiceObserver(observer: IVoiceRoomObserver) {
        // Registered in both the base observer list and voiceObservers; release2 clears only
        // voiceObservers.
        super<RoomContextImpl>.addObserver(observer)
        voiceObservers.add(observer)
    }

    override fun isVoiceConnected(): Boolean {
        // Only the active engine's manager is checked, and a missing manager yields false.
        if (voiceContext.useGme) {
            val gme = voiceContext.gmeManager
            if (gme?.isSpeakerOpen() == true) {
                return true
            }
        } else {
            val rtc = voiceContext.rtcManager
            if (rtc?.remoteAudioMuted == true) {
                return true
            }
        }
        return false
    }

    override fun getSupportFragmentManager(): FragmentManager? {
        return null
    }

    open fun startVoice() {
        voiceContext.closeMic()
    }

    override fun onUpdateMaster2(action: ServerActionUpdateMaster) {
        super.onUpdateMaster2(action)
        voiceObservers.forEach {
            it.onRoomMasterChange()
        }
    }

    override fun onRelationshipConfirm(bean: RelationshipConfirmBean) {

    }

    override fun setPubNotice(result: EnterRoomResult.PubNotice?) {
        // Pub notice not implemented in this context
    }

    open fun setVolumeCallback(callback: GmeVolumeChangeCallback?) {
        // A null callback clears all GME volume callbacks and every RTC event handler, including
        // any handler added through setKtvHandler.
        if (callback == null) {
            voiceContext.gmeManager?.removeVolumeChangeCallbackAll()
            voiceContext.rtcManager?.eventHandlers?.clear()
        } else {
            GmeEngineManager.getGmeEngine()?.removeVolumeChangeCallback(callback)
        }
    }

    open fun setKtvHandler(handler: IKTVApiEventHandler?) {
        // Adds the handler at most once; nothing happens when the RTC manager or its handler list
        // is missing.
        voiceContext.rtcManager?.eventHandlers?.let {
            if (!it.contains(handler)) {
                it.add(handler)
            }
        }
    }

    /**
     * Does not call super, so only these two engine-change events are registered at this level.
     */
    override fun initHandlers() {
        registerCallback("olive_changed") { event -> BattleVoiceRoomEventHandler(this, 0).invoke(event) }
        registerCallback("gme_changed") { event -> BattleVoiceRoomEventHandler(this, 1).invoke(event) }
    }

    override fun updatePrivateMode(bean: RightDetailNewBean?) {

    }

    override fun release2() {
        // Diagnostics are released before the base release, while rtcManager is still reachable.
        voiceContext.releaseDiagnostics(voiceContext.diagnostics, voiceContext.rtcManager)
        super.release()
        voiceObservers.clear()
    }

    override fun openMic() {
        if (voiceContext.useGme) {
            voiceContext.gmeManager?.openMic()
        } else {
            voiceContext.rtcManager?.engine?.setEnableSpeakerphone(true)
            voiceContext.rtcManager?.openMic()
        }
    }

    override fun closeVoice() {
        if (voiceContext.useGme) {
            voiceContext.gmeManager?.closeSpeaker()
        } else {
            // Resets remoteAudioMuted, then mutes remote streams on the main engine and on the sub
            // connection when one exists.
            val rtc = voiceContext.rtcManager
            if (rtc != null && rtc.engine != null) {
                rtc.remoteAudioMuted = false
                val engine = rtc.engine
                if (engine != null) {
                    engine.muteAllRemoteAudioStreams(true)
                    val connection = rtc.subConnection
                    if (connection != null) {
                        engine.muteAllRemoteAudioStreamsEx(true, connection)
                    }
                }
            }
        }
    }

    override fun enableVoice() {
        voiceContext.openSpeaker()
    }

    fun switchVoiceEngine(action: ServerActionOliveChange?) {
        // The action must be non-null; the !! throws otherwise.
        val needUseGme = action!!.isGme
        val manager = this.voiceContext
        // Same engine as requested: only the media server settings are replaced.
        if (needUseGme == manager.useGme) {
            mediaServer = action
            return
        }
        // Nothing joined and no audio room entered: the switch happens immediately with no exit
        // step.
        if (!voiceJoined && !manager.isInAudioRoom()) {
            manager.switchEngine(needUseGme)
            mediaServer = action
            return
        }
        // Switch once the current audio room is left, or after a timeout if leaving never reports back
        val switchCompleted = AtomicBoolean(false)
        val switchTask = Runnable {
            // compareAndSet lets only the first of the timer and the exit callback perform the
            // switch; the later one does nothing.
            if (switchCompleted.compareAndSet(false, true)) {
                voiceJoined = false
                manager.switchEngine(needUseGme)
                mediaServer = action
            }
        }
        // The timer is posted before exiting, so an exit that never calls back still switches
        // after 2000 ms. It is not cancelled after a prompt exit; its later run is then a no-op.
        mainHandler.postDelayed(switchTask, DELAY_SWITCH_FAIL_TIME)
        val exitCallback = GmeExitCallback {
            switchTask.run()
        }
        voiceContext.exitAudioRoom(exitCallback)
    }
}
