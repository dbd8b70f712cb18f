/*
 * Dispatches clicks on the championships screen by mode: exit dialog, scroll to bottom, clear
 * confirmation, chat input, mute, and unmute. Mode 4 and the else branch form a toggle: muting
 * rebinds the mic button to a new listener with mode 5, and mode 5 falls to the else branch, which
 * re-enables voice and calls initMicButton. All branches act through the fragment's fields, some
 * behind null checks and some behind !!.
 */
package unnamed

import android.view.View

import cn.sytarex.support.ReportRobot

import com.R

import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.championships.ToastLongUtil
import cybemex.project.hig.championships.fragment.ChampionshipsFragment
import cybemex.project.hig.sud.dialog.ChampionshipsInputMethodDialog
import cybemex.project.voice.dialog.VoiceSureDialog

class ChampionshipsClickListener(@JvmField val fragment: ChampionshipsFragment, @JvmField val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> fragment.showExitDialog()
            1 -> {
                val championshipsFragment = fragment
                championshipsFragment.scrollToBottom()
                // The jump-to-bottom button is hidden once the list has scrolled; the return only
                // leaves onClick early, just as falling through would.
                val imageView = championshipsFragment.toBottomButton
                if (imageView != null) {
                    imageView.visibility = View.GONE
                    return
                }
            }
            2 -> {
                val championshipsFragment = fragment
                val context = championshipsFragment.getContext()
                // A null context leaves dialog null, and each later step checks for that, so the
                // click then does nothing.
                val dialog = if (context != null) VoiceSureDialog(context) else null
                if (dialog != null) {
                    dialog.setTip(MessageUtils.getString(R.string.str_sure_clear_msg))
                }
                if (dialog != null) {
                    dialog.setOnSureListener(CallbackDispatcher7(championshipsFragment, 25))
                }
                if (dialog != null) {
                    dialog.show()
                    return
                }
            }
            3 -> {
                val championshipsFragment = fragment
                // The input dialog is built once and cached on the fragment, so the message
                // handler is attached only on the first click.
                if (championshipsFragment.inputMethodDialog == null) {
                    val context = championshipsFragment.getContext()
                    championshipsFragment.inputMethodDialog =
                        if (context != null) ChampionshipsInputMethodDialog(
                            context,
                            false
                        ) else null
                    val inputMethodDialog = championshipsFragment.inputMethodDialog
                    if (inputMethodDialog != null) {
                        // Each entered message builds a new CallbackDispatcher for the fragment
                        // with code 7 and invokes it with the text.
                        inputMethodDialog.setOnInputMethodMessage {
                            CallbackDispatcher(
                                championshipsFragment,
                                7
                            )(it)
                        }
                    }
                }
                // The cached dialog is shown on each click without checking whether it is already
                // visible.
                val inputMethodDialog2 = championshipsFragment.inputMethodDialog
                if (inputMethodDialog2 != null) {
                    inputMethodDialog2.show()
                    return
                }
            }
            4 -> {
                // The report is sent before any voice state changes.
                ReportRobot.robot.reportSilenceShow()
                val championshipsFragment = fragment
                val sudRoomContext = championshipsFragment.sudRoomContext
                if (sudRoomContext != null) {
                    // Without a room context the voice is not closed, yet the button image,
                    // listener and toast below still switch to the muted state.
                    sudRoomContext.closeVoice()
                }
                // micButton must be non-null here, or the !! throws after voice was already
                // closed.
                val micButton = championshipsFragment.micButton!!
                micButton.setImageResource(R.drawable.ic_voice_sel)
                val micButton2 = championshipsFragment.micButton!!
                // Rebinding with mode 5 makes the next tap on the mic button run the else branch
                // below.
                micButton2.setOnClickListener(ChampionshipsClickListener(championshipsFragment, 5))
                ToastLongUtil.showLongToast(championshipsFragment.getContext(), MessageUtils.getString(R.string.str_silence_ing))
            }
            else -> {
                val championshipsFragment = fragment
                val sudRoomContext = championshipsFragment.sudRoomContext
                if (sudRoomContext != null) {
                    sudRoomContext.enableVoice()
                }
                // Resetting the button's look and click handling is left to initMicButton.
                championshipsFragment.initMicButton()
                ToastLongUtil.showLongToast(championshipsFragment.getContext(), MessageUtils.getString(R.string.str_silence_closed))
            }
        }
    }
}
