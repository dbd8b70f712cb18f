/*
 * Applies a gift-animation choice confirmed in GiftAnimSelectDialog: it stores the state on the
 * fragment's room context, updates the fragment's gift icon and posts a GiftAnimSwitchEvent on the
 * default EventBus.
 */
package cybemex.project.hig.bounty.fragment

import cybemex.project.common.dialog.GiftAnimSelectDialog
import cybemex.project.common.effect.AnimationEvent

import org.greenrobot.eventbus.EventBus

class BountyGiftAnimConfirmListener(private val fragment: BountyWarRoomFragment) : GiftAnimSelectDialog.GiftAnimSelectListener {
    override fun onConfirm(state: Int) {
        fragment.roomContext?.setGiftAnimState(state)
        fragment.updateGiftIcon(state)
        EventBus.getDefault().post(AnimationEvent.GiftAnimSwitchEvent(state))
    }
}
