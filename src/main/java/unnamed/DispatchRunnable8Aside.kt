package unnamed

import com.facebook.react.bridge.queue.MessageQueueThreadImpl
import com.facebook.react.common.futures.SimpleSettableFuture
import com.facebook.react.fabric.mounting.MountItemDispatcher
import cybemex.project.common.dialog.PersonalInfoDialog
import cybemex.project.music.musiccompany.concrete.MusicManager
import cybemex.project.voice.dialog.LabelChoiceDialogFragment
import cybemex.project.voice.ktv.KTVTopButtonView
import cybemex.project.voice.view.LikeViewForHig

/**
 * Cases 1-3, 15, 16, 18, 22 and 27 of DispatchRunnable8, moved aside: no caller
 * constructs these types (callers pass 0, 4, 5, 10-12, 17, 20, 21, 24 and 28), and they call members
 * that exist nowhere in the program: posted-action and animation members of KTVTopButtonView,
 * LabelChoiceDialogFragment, LikeViewForHig, MusicManager and PersonalInfoDialog (1-3, 22, 27), and
 * shrunk internals of React Native's message queue thread and mount dispatcher (15, 16, 18).
 */
object DispatchRunnable8Aside {
    fun cases1to3(type: Int, target: Any) {
        when (type) {
            1 -> {
                target as KTVTopButtonView
                KTVTopButtonView.runPostedAction(target)
            }
            2 -> {
                target as LabelChoiceDialogFragment
                LabelChoiceDialogFragment.runPostedAction(target)
            }
            3 -> {
                target as LikeViewForHig
                LikeViewForHig.playAnimation(target)
            }
        }
    }

    fun cases15to16(type: Int, target: Any) {
        when (type) {
            15 -> MessageQueueThreadImpl.a(target as MessageQueueThreadImpl)
            16 -> MessageQueueThreadImpl.Companion.a(target as SimpleSettableFuture<*>)
        }
    }

    fun case18(type: Int, target: Any) {
        when (type) {
            18 -> {
                target as MountItemDispatcher
                MountItemDispatcher.a(target)
            }
        }
    }

    fun case22(type: Int, target: Any) {
        when (type) {
            22 -> {
                target as MusicManager
                MusicManager.runPostedAction(target)
            }
        }
    }

    fun case27(type: Int, target: Any) {
        when (type) {
            27 -> {
                target as PersonalInfoDialog
                PersonalInfoDialog.runPostedAction(target)
            }
        }
    }
}
