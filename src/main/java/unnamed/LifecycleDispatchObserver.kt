/*
 * Reacts to lifecycle events for one of two targets, chosen by the index. Index 0 drives a
 * LifecycleController: it cancels the parent job and finishes the controller on DESTROYED, pauses
 * the dispatch queue while the state is below the controller's minState, and otherwise resumes and
 * drains a paused queue. Any other index removes a menu provider from its MenuHostHelper on
 * ON_DESTROY. The private controller and queue fields are read and written through the reflection
 * helpers at the end of the file.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package unnamed

import androidx.core.view.MenuHostHelper
import androidx.core.view.MenuProvider
import androidx.lifecycle.DispatchQueue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleController
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job

/**
 * Reacts to lifecycle changes either for a [LifecycleController] (pausing, resuming or finishing
 * its dispatch queue) or for a [MenuHostHelper] (removing a menu provider on destroy).
 */
class LifecycleDispatchObserver(
    val methodIndex: Int,
    val firstArg: Any?,
    val secondArg: Any?
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (methodIndex) {
            0 -> {
                val controller = firstArg as LifecycleController
                val parentJob = secondArg as Job
                val dispatcher: DispatchQueue = controller.reflectField("dispatchQueue") as DispatchQueue
                // The branches follow the enum order DESTROYED < INITIALIZED < CREATED < STARTED <
                // RESUMED. For example, with minState STARTED, a current state of CREATED compares
                // below it and pauses the queue, while RESUMED falls to the resume branch.
                if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    parentJob.cancel(null)
                    controller.finish()
                } else if (source.lifecycle.currentState.compareTo(controller.reflectField("minState") as Lifecycle.State) < 0) {
                    dispatcher.setReflectField("paused", true)
                } else {
                    // Resuming happens only on a change from paused, so later events at or above
                    // minState do not drain the queue again.
                    if (dispatcher.reflectField("paused") as Boolean) {
                        // Resuming a finished queue fails here with IllegalStateException before
                        // the paused flag is cleared.
                        check(!(dispatcher.reflectField("finished") as Boolean)) { "Cannot resume a finished dispatcher" }
                        dispatcher.setReflectField("paused", false)
                        dispatcher.drainQueue()
                    }
                }
            }
            else -> {
                val host = firstArg as MenuHostHelper
                val provider = secondArg as MenuProvider
                if (event == Lifecycle.Event.ON_DESTROY) {
                    host.removeMenuProvider(provider)
                }
            }
        }
    }
}

/** androidx keeps these queue/controller fields private; the decompiled reads go through reflection. */
private fun Any.reflectField(name: String): Any? =
    javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)

/**
 * Like the reader above, this looks the field up only on the runtime class itself, not on its
 * superclasses, and a missing name throws NoSuchFieldException.
 */
private fun Any.setReflectField(name: String, value: Any?) {
    javaClass.getDeclaredField(name).apply { isAccessible = true }.set(this, value)
}
