/*
 * Handles clicks on the bounty tournament screen. The mode fixed at construction picks one of four
 * dialogs: a gift animation picker, a participants list, a clear-messages confirmation, or a text
 * input dialog. Each branch reads state from the fragment, such as its view, context, room context
 * or cached input dialog, and wires callbacks back to it.
 */
package unnamed

import android.view.View

import com.R

import cybemex.project.common.dialog.GiftAnimSelectDialog
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.bounty.dialog.BountyInputMethodDialog
import cybemex.project.hig.bounty.dialog.ParticipantsDialog
import cybemex.project.hig.bounty.fragment.BountyTournamentGiftListener
import cybemex.project.hig.bounty.fragment.BountyTournamentFragment
import cybemex.project.voice.dialog.VoiceSureDialog

class BountyTournamentClickListener(@JvmField val fragment: BountyTournamentFragment, @JvmField val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val bountyFragment = fragment
                // The !! throws if the fragment no longer has a view when the click arrives.
                val context = bountyFragment.view!!.context
                val giftMode =
                    bountyFragment.roomContext?.getGameStatus() ?: 0
                val dialog =
                    GiftAnimSelectDialog(
                        context,
                        giftMode
                    )
                dialog.setGiftAnimSelectListener(BountyTournamentGiftListener(bountyFragment))
                dialog.hideWheatDown()
                dialog.show()
            }
            2 -> {
                val context = v.context
                val context1 = fragment.roomContext
                val dialog = ParticipantsDialog(context, context1)
                dialog.show()
            }
            4 -> {
                val bountyFragment = fragment
                val context = bountyFragment.context
                // With no context the dialog stays null, so every following ?. call is skipped and
                // the click does nothing.
                val dialog = context?.let { VoiceSureDialog(it) }
                dialog?.setTip(MessageUtils.getString(R.string.str_sure_clear_msg))
                dialog?.setOnSureListener(CallbackDispatcher7(bountyFragment, 19))
                dialog?.show()
            }
            else -> {
                val bountyFragment = fragment
                // The dialog is built once and kept on the fragment, so later clicks reuse it and
                // the message callback is attached only once.
                if (bountyFragment.inputDialog == null) {
                    val context = bountyFragment.context
                    bountyFragment.inputDialog = context?.let { BountyInputMethodDialog(it) }
                    bountyFragment.inputDialog?.setOnInputMethodMessage(CallbackDispatcher(bountyFragment, 4) as (String) -> Unit)
                }
                // show is called only when the dialog is not already visible; if it could not be
                // built, the ?. skips the call.
                if (bountyFragment.inputDialog == null || !bountyFragment.inputDialog!!.isShowing) {
                    bountyFragment.inputDialog?.show()
                }
            }
        }
    }
}
