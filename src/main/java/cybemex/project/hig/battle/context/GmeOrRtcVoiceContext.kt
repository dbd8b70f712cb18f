/*
 * Puts two voice engines behind one object, a GME manager and an RTC manager, and picks between
 * them with the useGme flag; each operation branches on that flag and calls the chosen manager
 * through null-safe calls. Entering a room replaces the diagnostics monitor, gives the same
 * instance to the RTC manager and hands the entry to GmeRoomEnterTask. Exiting detaches the
 * monitor before leaving and releases it afterwards. WrapEnterCallback applies pendingMuteUids on
 * success and releases diagnostics on failure, while SwitchCallback allows one fallback before it
 * reports failure.
 */
package cybemex.project.hig.battle.context

import com.garteria.PLog
import com.garteria.ThreadToolKit

import java.util.concurrent.atomic.AtomicBoolean

import cybemex.project.MainApplication
import cybemex.project.SafeUtils
import cybemex.project.common.engine.BattleAudioDiagnostics
import cybemex.project.common.engine.gme.GMEEnterCallback
import cybemex.project.common.engine.gme.GmeEngineManager
import cybemex.project.common.engine.gme.GmeExitCallback
import cybemex.project.common.engine.ktvapi.RtcVoiceManager
import cybemex.project.common.model.EnterRoomResult

import unnamed.ActionRunnable
import unnamed.GmeRoomEnterTask
import unnamed.TaskRunnable3

class GmeOrRtcVoiceContext(@JvmField var useGme: Boolean) {

    /**
     * init and switchEngine set only the manager that matches useGme; switchEngine also nulls the
     * other one.
     */
    @JvmField
    var gmeManager: GmeEngineManager? = null
    @JvmField
    var rtcManager: RtcVoiceManager? = null
    /**
     * Holds the monitor for the current room session. Each enterAudioRoom replaces it and
     * exitAudioRoom clears it.
     */
    var diagnostics: BattleAudioDiagnostics? = null

    //入房成功后需要静音的远端用户
    val pendingMuteUids = mutableSetOf<Int>()

    init {
        if (useGme) {
            this.gmeManager = GmeEngineManager.getGmeEngine()
        } else {
            this.rtcManager = RtcVoiceManager.getInstance()
        }
    }

    fun setRemoteAudioMuted(uid: Int, muted: Boolean) {
        if (useGme) {
            // The GME API takes the uid as a String, so 1024 becomes "1024"; the RTC branch passes
            // the Int unchanged.
            this.gmeManager?.muteRemoteAudio(uid.toString(), muted)
        } else {
            this.rtcManager?.engine?.muteRemoteAudioStream(uid, muted)
        }
    }

    fun closeMic() {
        if (useGme) {
            gmeManager?.closeMic()
        } else {
            rtcManager?.closeMic()
            rtcManager?.toggleMic(false)
        }
    }

    fun enterAudioRoom(roomId: String?, callback: GMEEnterCallback?, roomServerMessage: EnterRoomResult.RoomServerMessage?, enterFullRoom: Boolean) {
        // Stops the previous session's monitor first, so two monitors never run side by side.
        diagnostics?.stopMonitoring()
        // If building the diagnostics throws, the field becomes null and entering the room still
        // goes ahead. The previous instance gets stopMonitoring() first.
        diagnostics = runCatching {
            // A null roomId is passed as an empty string; the engine label follows useGme at the
            // moment of entry.
            BattleAudioDiagnostics(MainApplication.getInstance(), roomId ?: "", if (useGme) "gme" else "agora").apply {
                startMonitoring()
                logStage("enter_audio routeToSpeaker=true")
            }
        }.getOrNull()
        // In GME mode rtcManager is null, so nothing is assigned.
        rtcManager?.diagnostics = diagnostics
        // The task receives the diagnostics and rtcManager values captured here, not later values
        // of the fields.
        SafeUtils.runSafely(GmeRoomEnterTask(this, callback, diagnostics, rtcManager, roomId, roomServerMessage, enterFullRoom))
    }

    fun exitAudioRoom(callback: GmeExitCallback?) {
        // Takes local copies and clears the field before leaving, so a later enter cannot have its
        // new monitor released by this exit.
        val diagnostics = this.diagnostics
        val rtcManager = this.rtcManager
        this.diagnostics = null
        diagnostics?.logStage("exit_audio_before")
        SafeUtils.runSafely(ActionRunnable(10, this, callback))
        diagnostics?.logStage("exit_audio_after")
        releaseDiagnostics(diagnostics, rtcManager)
    }

    fun isInAudioRoom(): Boolean {
        if (useGme) {
            // The == true check makes a null manager count as not in a room.
            return gmeManager?.isInGMERoom() == true
        }

        return rtcManager?.isConnected == true
    }

    fun openSpeaker() {
        diagnostics?.logStage("open_speaker_before routeToSpeaker=true")
        if (useGme) {
            gmeManager?.openSpeaker(true)
        } else {
            rtcManager?.setRemoteVolume(true)
        }
        diagnostics?.logStage("open_speaker_after")
    }

    /**
     * Uses identity checks so that only references still pointing at this instance are cleared; a
     * newer monitor set by a later enter survives.
     */
    fun releaseDiagnostics(diagnostics: BattleAudioDiagnostics?, rtcManager: RtcVoiceManager?) {
        diagnostics?.stopMonitoring()
        if (diagnostics != null && this.diagnostics === diagnostics) {
            this.diagnostics = null
        }
        if (rtcManager != null && rtcManager.diagnostics === diagnostics) {
            rtcManager.diagnostics = null
        }
    }

    /**
     * Returns early when nothing changes. Otherwise it only swaps which manager is referenced; it
     * does not exit a room or touch diagnostics.
     */
    fun switchEngine(useGME: Boolean) {
        if (useGme == useGME) return
        useGme = useGME
        if (useGME) {
            this.rtcManager = null
            this.gmeManager = GmeEngineManager.getGmeEngine()
        } else {
            this.gmeManager = null
            this.rtcManager = RtcVoiceManager.getInstance()
        }
    }

    /**
     * It is an inner class so it can reach the enclosing pendingMuteUids, setRemoteAudioMuted and
     * releaseDiagnostics. Diagnostics and rtcManager are fixed at construction, so a failure
     * releases that entry's monitor.
     */
    inner class WrapEnterCallback(private val callback: GMEEnterCallback?, private val diagnostics: BattleAudioDiagnostics?, private val rtcManager: RtcVoiceManager?) : GMEEnterCallback {

        override fun onFailure(msg: String?) {
            diagnostics?.logStage("enter_audio_failure")
            releaseDiagnostics(diagnostics, rtcManager)
            this.callback?.onFailure(msg)
        }

        override fun onSuccess() {
            // Mutes are applied before the caller's onSuccess runs. Each call goes through the
            // engine selected by useGme at that time, and the set is not cleared here.
            for (item in pendingMuteUids) {
                setRemoteAudioMuted(item, true)
            }
            this.callback?.onSuccess()
        }
    }

    //第一次失败时执行回退流程，再次失败才回调失败
    class SwitchCallback(private val wrappedCallback: WrapEnterCallback, private val retried: AtomicBoolean, private val fallback: TaskRunnable3) : GMEEnterCallback {
        override fun onFailure(msg: String?) {
            // On the first failure the CAS turns false into true and the fallback runs. On a
            // second failure the CAS fails, so the wrapped callback's onFailure is called.
            if (!retried.compareAndSet(false, true)) {
                wrappedCallback.onFailure(msg)
                return
            }
            // The fallback is posted through ThreadToolKit.runOnUi, and the warning is logged
            // after posting.
            ThreadToolKit.runOnUi(fallback)
            PLog.logWarn("GmeOrRtcVoiceContext", "switch audio channel failed: $msg, fallback to full enter")
        }

        override fun onSuccess() {
            wrappedCallback.onSuccess()
        }
    }
}
