package cybemex.project.fmroom

import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import cybemex.project.common.engine.context.IFMRoomContext

/**
 * The FM room's function area. It follows the room's lifecycle (the room context adds it as an
 * observer) and keeps the user's role and the song panel's visibility that the room reports
 * through unnamed.FMContainerObserver.
 */
class FMContainerFunctionView(private val roomView: ViewGroup?, private val roomContext: IFMRoomContext) : DefaultLifecycleObserver {

    var myRole: Int = 0
        private set
    var songInfoVisible: Boolean = false
        private set

    init {
        roomContext.attachFunctionView(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        destroy()
    }

    fun destroy() {
        roomContext.detachFunctionView(this)
    }

    companion object {
        @JvmStatic
        fun onMyRoleChanged(view: FMContainerFunctionView, role: Int?) {
            view.myRole = role ?: 0
        }

        @JvmStatic
        fun onSongInfoVisibleChanged(view: FMContainerFunctionView, visible: Boolean?) {
            view.songInfoVisible = visible == true
        }
    }
}
