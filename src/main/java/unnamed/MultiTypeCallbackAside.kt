package unnamed

import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import cybemex.project.voice.model.VoiceBlackListMode
import cybemex.werewolf.WerewolfBlacklistActivity

/**
 * The SynchronizationGuard member and the else branch of onCallBack of MultiTypeCallback, moved
 * aside with that supertype: only DispatchRunnable16Aside (itself aside) builds the kind-23
 * critical section, and the only MultiTypeCallback handed to a socket request is
 * RoomMicPermissionPresenter's kind 19, so nothing reaches the else branch. They read members
 * that exist nowhere or are closed to the app (Uploader.workScheduler is private;
 * DataMicsRunnable exists nowhere).
 */
class MultiTypeCallbackAside(
    val owner: Any?,
    val payload: Any?,
    val requestCode: Int,
    val caseId: Int
) : SynchronizationGuard.CriticalSection<Any?> {

    /**
     * Runs inside the SynchronizationGuard critical section. The requestCode field carries the
     * previous attempt number and the job is rescheduled with the next one, e.g. requestCode 2
     * schedules attempt 3. The guard needs a return value but none is used, so this always returns
     * null.
     */
    override fun execute(): Any? {
        val uploader = owner as Uploader
        val transportContext = payload as TransportContext
        uploader.workScheduler.schedule(transportContext, requestCode + 1)
        return null
    }

    fun onCallBackElse(code: Int, message: String?) {
        when (caseId) {
            else -> {
                val presenter = owner as WerewolfBlacklistActivity
                val mode = requestCode
                var blacklist = payload as VoiceBlackListMode
                // The result is applied through runOnUiThreadSafely; the final 3 tells
                // DataMicsRunnable which case to run.
                presenter.runOnUiThreadSafely(
                    DataMicsRunnable(
                        presenter,
                        blacklist,
                        mode,
                        3
                    )
                )
            }
        }
    }
}
