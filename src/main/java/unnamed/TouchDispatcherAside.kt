package unnamed

import android.view.MotionEvent
import android.view.View
import cybemex.project.common.architecture.sample.view.TestViewImpl
import cybemex.project.hig.sud.view.SudSpeakViewManager
import cybemex.project.music.dialog.MusicBottomDialog

/**
 * Types 3, 8 and 9 of TouchDispatcher, moved aside: no caller constructs these types (callers
 * construct 0, 2 and 10), and they call members and classes that exist nowhere in the program
 * (MusicBottomDialog.shouldBlockSeekTouch, SudSpeakViewManager.onContainerTouch, the sample
 * architecture's TestViewImpl).
 */
object TouchDispatcherAside {
    fun cases(target: Any?, type: Int, view: View, event: MotionEvent): Boolean {
        when (type) {
            3 -> {
                return MusicBottomDialog.shouldBlockSeekTouch(target as MusicBottomDialog, view,event)
            }
            8 -> {
                return SudSpeakViewManager.onContainerTouch(target as SudSpeakViewManager, view,event)
            }
            9 -> {
                (target as TestViewImpl).touchHandler.handleTouch(event);
                // TestViewImpl's consumeTouch decides whether the event is consumed.
                return (target as TestViewImpl).consumeTouch
            }
        }
        return false
    }
}
