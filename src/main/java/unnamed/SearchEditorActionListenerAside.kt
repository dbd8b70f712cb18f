package unnamed

import android.view.KeyEvent
import android.widget.TextView
import cybemex.project.chat.dialog.GiftReceiverChooseDialog
import cybemex.project.chat.dialog.GiftReceiverChooseGroupChatsDialog
import cybemex.project.dialog.RNInputMethodDialog
import cybemex.project.view.InputMethodDialog

/**
 * Kinds 5, 6, 7 and 12 of SearchEditorActionListener, moved aside: no caller constructs these
 * kinds (callers construct 0-2, 4, 13, 14, 19 and 22-25), and they call editor-action members that
 * exist nowhere in the program (GiftReceiverChooseDialog, GiftReceiverChooseGroupChatsDialog,
 * InputMethodDialog, RNInputMethodDialog).
 */
object SearchEditorActionListenerAside {
    fun cases(context: Any?, kind: Int, item: TextView?, event: Int, position: KeyEvent?): Boolean {
        when (kind) {
            5 -> return GiftReceiverChooseDialog.onSearchEditorAction(context as GiftReceiverChooseDialog, item, event, position)
            6 -> return GiftReceiverChooseGroupChatsDialog.onEditorAction(context as GiftReceiverChooseGroupChatsDialog, item, event, position)
            7 -> return InputMethodDialog.onEditorAction(context as InputMethodDialog, item, event, position)
            12 -> return RNInputMethodDialog.onEditorAction(context as RNInputMethodDialog, item, event, position)
        }
        return false
    }
}
