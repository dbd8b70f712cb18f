package unnamed

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.os.CancellationSignal
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.SpecialEffectsController
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.EnhancedIntentService
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.analytics.AnalyticsListener

/**
 * Cases 0 and 1 of DispatchingCallback.invoke (its ExoPlayer ListenerSet.Event side), moved aside:
 * no caller constructs these kinds or hands a DispatchingCallback to ExoPlayer, and they call
 * AnalyticsListener.t and AnalyticsListener.w, shrunk names that exist nowhere in the program or in
 * the served ExoPlayer.
 */
object DispatchingCallbackAside {
    fun case0(type: Int, first: Any?, second: Any?, listener: Any) {
        when (type) {
            0 -> {
                val eventTime = first as AnalyticsListener.EventTime?
                val counters = second as DecoderCounters?
                (listener as AnalyticsListener).t(eventTime, counters)
            }
        }
    }

    fun case1(type: Int, first: Any?, second: Any?, listener: Any) {
        when (type) {
            1 -> {
                val eventTime = first as AnalyticsListener.EventTime?
                val error = second as PlaybackException?
                (listener as AnalyticsListener).w(eventTime, error)
            }
        }
    }
}

/**
 * DispatchingCallback's overrides of CancellationSignal.OnCancelListener, OnCompleteListener and
 * Continuation, moved aside with those three interfaces (cut from its class header): nothing in the
 * program hands a DispatchingCallback to a CancellationSignal or a Task, and the bodies read library
 * internals out of reach (androidx.fragment's package-private SpecialEffectsController.Operation and
 * FragmentManager.isLoggingEnabled; Firebase's shrunk EnhancedIntentService.b and
 * FcmBroadcastProcessor.a, which exist nowhere).
 */
class DispatchingCallbackAsideOverrides(val type: Int, val first: Any?, val second: Any?) :
    CancellationSignal.OnCancelListener, OnCompleteListener<Any?>, Continuation<Any?, Any?> {

    override fun onCancel() {
        // The cancel listener's captured pair must be an Animator and its Operation, or the casts
        // throw.
        val animator = first as Animator
        val operation = second as SpecialEffectsController.Operation
        // end() moves the animator to its final state, so a cancelled operation does not stay
        // mid-animation.
        animator.end()
        // Level 2 is Log.VERBOSE, so this message appears only when verbose fragment logging is
        // enabled.
        if (FragmentManager.isLoggingEnabled(2)) {
            Log.v("FragmentManager", "Animator from operation $operation has been canceled.")
        }
    }


    override fun onComplete(task: Task<Any?>) {
        // The task is forwarded unchanged with the captured service and intent.
        EnhancedIntentService.b(first as EnhancedIntentService?, second as Intent?, task)
    }


    override fun then(task: Task<Any?>): Any? {
        // The returned value becomes the continuation's result.
        return FcmBroadcastProcessor.a(first as Context?, second as Intent?, task)
    }
}
