/*
 * Holds the Android Context of the containing view and acts as a lifecycle owner, whose registry
 * is driven up to RESUMED at construction and down to DESTROYED by destroy(). It also carries
 * socket and audio connection flags, and each flag's setter notifies every listener in its list.
 */
package cybemex.norlevik.view

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.mirezo.action.Destroyable

class NorleVikViewContext(private val mRootViewContainerContext: Context) : Destroyable, LifecycleOwner {

    private val TAG = "NorleVikViewContext"
    private val mConnectListeners = mutableListOf<VoiceRoomConnectListener>()
    private var mLifeCycleRegistry: LifecycleRegistry = LifecycleRegistry(this)

    init {
        // Each assignment dispatches events to observers already added; none can exist yet during
        // construction, and observers added later are brought up to RESUMED when they subscribe.
        mLifeCycleRegistry.currentState = Lifecycle.State.CREATED
        mLifeCycleRegistry.currentState = Lifecycle.State.STARTED
        mLifeCycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    override fun destroy() {
        // The list is emptied before the state change, so later flag changes notify no one.
        mConnectListeners.clear()
        mLifeCycleRegistry.currentState = Lifecycle.State.RESUMED
        mLifeCycleRegistry.currentState = Lifecycle.State.STARTED
        mLifeCycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    override val lifecycle: Lifecycle
        get() = mLifeCycleRegistry

    val context: Context
        get() = mRootViewContainerContext

    var mSocketConnected = false
        set(value) {
            field = value
            mConnectListeners.forEach {
                it.onSocketConnectChanged()
            }
        }
    var mAudioConnected = false
        set(value) {
            field = value
            mConnectListeners.forEach {
                it.onAudioConnectChanged()
            }
        }

}
