/*
 * Lets the user pick how gift animations play and keeps the function-box entry in step with that
 * choice. performAction opens a selection dialog seeded with the current state. On confirm, the
 * state is stored locally and in the room data manager, broadcast as a GiftAnimSwitchEvent over
 * both RxToolKit and EventBus, and the box is dismissed. updateGiftAnimState maps the state to an
 * icon and title and then tells the observer.
 */
package cybemex.project.common.functionbox.action

import android.content.Context

import com.R

import cybemex.project.common.dialog.GiftAnimSelectDialog
import cybemex.project.common.effect.AnimationEvent
import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.FunctionBoxEvent
import cybemex.project.common.functionbox.Updatable
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

import com.garteria.RxToolKit

import org.greenrobot.eventbus.EventBus

class GiftAnimAction(private val context: Context, observer: Updatable) : BoxAction(R.drawable.ic_gift_anim_close_confirm, R.string.str_close_gift_anim, observer) {

    // 0: closed, 1: played, 2: played below the drawer
    private var giftAnimState = 1

    override fun performAction() {
        super.performAction()
        val giftAnimSelectDialog = GiftAnimSelectDialog(context, giftAnimState)
        giftAnimSelectDialog.setGiftAnimSelectListener(object : GiftAnimSelectDialog.GiftAnimSelectListener {
            // The parameter shadows the field, so the value used below is the dialog's choice, not
            // the old state.
            override fun onConfirm(giftAnimState: Int) {
                updateGiftAnimState(giftAnimState)
                VoiceRoomDataSourceManager.getInstance().giftAnimState = giftAnimState
                RxToolKit.Emit(AnimationEvent.GiftAnimSwitchEvent(giftAnimState))
                RxToolKit.Emit(FunctionBoxEvent.Dismiss())
                EventBus.getDefault().post(AnimationEvent.GiftAnimSwitchEvent(giftAnimState))
            }

        })
        giftAnimSelectDialog.show()
    }

    fun updateGiftAnimState(state: Int) {
        this.giftAnimState = state
        // Values other than 0, 1 or 2 are still stored but leave icon and title unchanged; the
        // observer is notified either way.
        when (this.giftAnimState) {
            2 -> {
                icon = R.drawable.ic_gift_anim_below
                title = R.string.str_play_gift_anim_below_drawer
            }
            1 -> {
                icon = R.drawable.ic_gift_anim_open
                title = R.string.str_play_gift_anim_drawer
            }
            0 -> {
                icon = R.drawable.ic_gift_anim_close
                title = R.string.str_close_gift_anim_drawer
            }
        }
        observer?.onUpdate(81)
    }
}
