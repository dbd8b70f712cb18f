package unnamed

import android.view.View

import com.R

import cybemex.project.common.dialog.GiftAnimSelectDialog
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.bounty.dialog.BountyInputMethodDialog
import cybemex.project.hig.bounty.dialog.ParticipantsDialog
import cybemex.project.hig.bounty.fragment.BountyGiftAnimSelectListener
import cybemex.project.hig.bounty.fragment.BountyTournamentFragment
import cybemex.project.voice.dialog.VoiceSureDialog

/**
 * Click handler for the bounty tournament screen; mode chooses the action.
 */
class BountyTournamentClickListener(@JvmField val fragment: BountyTournamentFragment, @JvmField val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val bountyFragment = fragment
                // This throws if the fragment has no root view.
                val context = bountyFragment.getRootView()!!.context
                val giftMode =
                    bountyFragment.roomContext?.gameStatus ?: 0
                val dialog =
                    GiftAnimSelectDialog(
                        context,
                        giftMode
                    )
                dialog.setGiftAnimSelectListener(BountyGiftAnimSelectListener(bountyFragment))
                dialog.hideWheatDown()
                dialog.show()
            }
            1 -> fragment.onRankingClick()
            2 -> {
                val context = v.context
                val context1 = fragment.roomContext
                val dialog = ParticipantsDialog(context, context1)
                dialog.show()
            }
            3 -> {
                fragment.dismissPanel()
                fragment.getTipImage()?.visibility = View.GONE
            }
            4 -> {
                val bountyFragment = fragment
                val context = bountyFragment.context
                // If the fragment is detached and has no context, no dialog is shown.
                val dialog = context?.let { VoiceSureDialog(it) }
                dialog?.setTip(MessageUtils.getString(R.string.str_sure_clear_msg))
                dialog?.setOnSureListener(CallbackDispatcher7(bountyFragment, 19))
                dialog?.show()
            }
            else -> {
                val bountyFragment = fragment
                // The input dialog is created once and then reused. If there is no context it
                // stays null, and the next click tries again.
                if (bountyFragment.inputMethodDialog == null) {
                    val context = bountyFragment.context
                    bountyFragment.inputMethodDialog = context?.let { BountyInputMethodDialog(it) }
                    bountyFragment.inputMethodDialog?.setOnInputMethodMessage(CallbackDispatcher(bountyFragment, 4))
                }
                // The dialog is shown only when it is not already showing.
                if (bountyFragment.inputMethodDialog == null || !bountyFragment.inputMethodDialog!!.isShowing) {
                    bountyFragment.inputMethodDialog?.show()
                }
            }
        }
    }
}
