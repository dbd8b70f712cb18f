/*
 * Applies a gift-animation choice from the select dialog: it stores the state in the room context,
 * updates the fragment's icon and broadcasts a GiftAnimSwitchEvent.
 */
package cybemex.project.hig.bounty.fragment

import cybemex.project.common.dialog.GiftAnimSelectDialog
import cybemex.project.common.effect.AnimationEvent

import org.greenrobot.eventbus.EventBus

/**
 * Description:礼物动画选择回调
 */
class BountyTournamentGiftListener(private val fragment: BountyTournamentFragment) : GiftAnimSelectDialog.GiftAnimSelectListener {

    override fun onConfirm(state: Int) {
        fragment.roomContext?.setGiftAnimState(state)
        fragment.updateGiftIcon(state)
        EventBus.getDefault().post(AnimationEvent.GiftAnimSwitchEvent(state))
    }
}
