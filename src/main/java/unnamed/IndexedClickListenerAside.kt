package unnamed

import android.view.View
import cybemex.project.voice.adapter.VoiceSeatPhotoAdapter

/**
 * The else branch of IndexedClickListener, moved aside: callers construct modes 0, 1 and 2 only,
 * so nothing reaches it, and it calls VoiceSeatPhotoAdapter, a class that exists nowhere in the
 * program.
 */
object IndexedClickListenerAside {
    fun cases(position: Int, mode: Int, target: Any, v: View) {
        when (mode) {
            else -> {
                VoiceSeatPhotoAdapter.onItemClick(target as VoiceSeatPhotoAdapter, position, v)
            }
        }
    }
}
