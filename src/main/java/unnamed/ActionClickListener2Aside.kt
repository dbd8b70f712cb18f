package unnamed

import android.view.View
import cybemex.project.voice.element.VoiceChairUINew
import kotlin.jvm.internal.Ref
import cybemex.project.common.dialog.UserDetailDialog
import cybemex.project.common.model.UserInfoResult
import cybemex.project.voice.element.VoiceChairNew
import cybemex.project.voice.event.VoiceEvent
import cybemex.relationship.dailogfragment.WearTokenDailog
import cybemex.werewolf.WereWolfGameActivity
import cybemex.werewolf.event.WereWolfEvent

/**
 * Cases 1, 7, 8, 23 and 27 of ActionClickListener2, moved aside: no caller constructs these kinds,
 * and they need what the build does not hold: VoiceChairUINew and VoiceChairNew (the old chair
 * views of cybemex/project/voice/element, left out) with onSetDatingClick and invokeBlockCheck,
 * and members that exist nowhere in the program: UserDetailDialog.onUserItemClick (the dialog is
 * its own click listener), WearTokenDailog.confirmSelection and
 * WereWolfGameActivity.onExitAndEnterConfirm.
 */
object ActionClickListener2Aside {
    fun case1(action: Int, target: Any?, extra: Any?, v: View) {
        when (action) {
            1 -> {
                UserDetailDialog.onUserItemClick(target as UserDetailDialog, extra as UserInfoResult, v)
            }
        }
    }

    fun case7(action: Int, target: Any?, extra: Any?, v: View) {
        when (action) {
            7 -> {
                VoiceChairNew.invokeBlockCheck(target as VoiceChairNew, extra as VoiceEvent.EventWithPosition, v)
            }
        }
    }

    fun case23(action: Int, target: Any?, extra: Any?, v: View) {
        when (action) {
            23 -> {
                WearTokenDailog.confirmSelection(target as WearTokenDailog, extra as Ref.ObjectRef<*>, v)
            }
        }
    }

    fun case27(action: Int, target: Any?, extra: Any?, v: View) {
        when (action) {
            27 -> {
                WereWolfGameActivity.onExitAndEnterConfirm(target as WereWolfGameActivity, extra as WereWolfEvent.WerewolfExitAndEnterEvent, v)
            }
        }
    }

    fun case8(action: Int, target: Any?, extra: Any?, v: View) {
        when (action) {
            8 -> {
                VoiceChairUINew.onSetDatingClick(target as VoiceChairUINew, extra as VoiceChairUINew.OnSetDatingListener, v)
            }
        }
    }
}
