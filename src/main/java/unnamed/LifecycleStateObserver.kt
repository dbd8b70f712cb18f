/*
 * Handles lifecycle events in one of three ways picked by action: 0 cancels a ComponentActivity's
 * pending input events on stop, 1 passes the event to ComponentActivity.k, and any other value
 * sets SavedStateRegistry's f flag true on start and false on stop.
 */
package unnamed

import android.view.View

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry

class LifecycleStateObserver(private val target: Any, private val action: Int) :
    LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Event) {
        when (action) {
            0 -> {
                val activity = target as ComponentActivity
                if (event == Event.ON_STOP) {
                    val window = activity.window
                    // peekDecorView does not create the decor view, so nothing is cancelled when
                    // none exists yet.
                    val decorView: View? = window?.peekDecorView()
                    if (decorView != null) {
                        decorView.cancelPendingInputEvents()
                    }
                }
            }
            1 -> {
                ComponentActivity.k(target as ComponentActivity, source, event)
            }
            else -> {
                val registry = target as SavedStateRegistry
                if (event == Event.ON_START) {
                    registry.f = true
                } else if (event == Event.ON_STOP) {
                    registry.f = false
                }
            }
        }
    }
}
