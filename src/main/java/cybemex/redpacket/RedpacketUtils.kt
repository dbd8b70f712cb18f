package cybemex.redpacket

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText

object RedpacketUtils {

    /**
     * Keeps text from being copied into or out of the field: no long press, no selection and no
     * copy/paste action menu. A null field is ignored.
     */
    @JvmStatic
    fun disableCopyAndPaste(editText: EditText?) {
        editText ?: return
        editText.isLongClickable = false
        editText.setTextIsSelectable(false)
        val noActions = object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false

            override fun onDestroyActionMode(mode: ActionMode?) {
            }
        }
        editText.customSelectionActionModeCallback = noActions
        editText.customInsertionActionModeCallback = noActions
    }
}
