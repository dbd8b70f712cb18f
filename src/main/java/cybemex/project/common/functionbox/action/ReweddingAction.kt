/*
 * Depending on weddingMode, a tap either opens the rewedding booking activity or, inside a wedding
 * room, shows a confirmation tips dialog. Callers set both weddingMode and context before a tap.
 * Any other mode only posts Dismiss.
 */
package cybemex.project.common.functionbox.action

import android.content.Context
import android.content.Intent

import com.R
import com.garteria.RxToolKit
import com.garteria.ToastToolKit

import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.FunctionBoxEvent
import cybemex.project.common.functionbox.Updatable
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.TipsDialog
import cybemex.project.voice.wedding.activity.ReweddingBookActivity

import unnamed.DialogDismissListener

class ReweddingAction(icon: Int, title: Int, observer: Updatable) : BoxAction(icon, title, observer) {
    var context: Context? = null

    var weddingMode = 0

    override fun performAction() {
        // context may be null. Mode 0 then skips startActivity through the safe call.
        val ctx = this.context
        when (weddingMode) {
            0 -> {
                val intent = Intent(ctx, ReweddingBookActivity::class.java)
                ctx?.startActivity(intent)
            }
            1 -> {
                // Outside a wedding room the toast is shown and the method returns, so no Dismiss
                // is posted.
                if (!VoiceRoomConfig.isWeddingRoom()) {
                    ToastToolKit.showRes(R.string.str_voice_room_gold_wedding_start_room)
                    return
                } else {
                    // With a null context this returns before building the dialog, and Dismiss is
                    // not posted.
                    val dialog = TipsDialog(ctx ?: return)
                    dialog.setTitles(R.string.str_voice_room_gold_wedding_start)
                            .setTips(R.string.str_voice_room_gold_wedding_start_confirm)
                            .setConfirm(R.string.confirm, DialogDismissListener(dialog, 15))
                            .setCancel(R.string.str_cancel, DialogDismissListener(dialog, 16))
                            .show()
                }
            }
        }
        // Reached by mode 0, by a confirmed wedding-room dialog and by unhandled modes.
        RxToolKit.post(FunctionBoxEvent.Dismiss())
    }
}
