/*
 * A result dialog that lists the members selected by a server action, resolved from its positions
 * through the room context, under the action's title and optional content text. It uses the
 * single-button layout of the base select dialog, and that button simply dismisses. Shown through
 * showDialog with an observer, it reports each dismissal to that observer. For one to three
 * members the grid is given custom item sizing.
 */
package cybemex.werewolf.dialog

import android.text.TextUtils
import android.view.View
import android.widget.GridView
import android.widget.TextView
import com.garteria.view.ScreenUtils
import com.calmelix.R
import cybemex.project.common.model.action.ServerActionSelectResult
import cybemex.project.common.utils.Utils
import cybemex.werewolf.WereWolfRoomContext
import cybemex.werewolf.dialog.view.WereWolfDialogView
import cybemex.werewolf.dialog.view.WereWolfDialogViewDismissObserver

class WereWolfServerSelectResultDialog(wereWolfGameContext: WereWolfRoomContext, serverActionSelectResult: ServerActionSelectResult) : WereWolfBaseSelectDialog(wereWolfGameContext.getAndroidContext(), wereWolfGameContext.getSelectMember(serverActionSelectResult.positions), 0), WereWolfDialogView {


    /**
     * Stays null unless showDialog(dialogType, observer) was used, in which case dismiss notifies
     * nobody.
     */
    private var mObserver: WereWolfDialogViewDismissObserver? = null

    init {
        setTitle(serverActionSelectResult.title)
        // The content view stays in its layout default state when the content is null or empty,
        // and only non-empty content makes it visible.
        if (!TextUtils.isEmpty(serverActionSelectResult.content)) {
            val content = findViewById<TextView>(R.id.content)
            content.visibility = View.VISIBLE
            content.text = serverActionSelectResult.content
        }
        setButtonType(0)
        oneButton.setOnClickListener { confirmClickAction(this, it) }
    }

    /**
     * The observer is told after the base dismissal has run, and this covers every dismiss call,
     * including the one from the confirm button.
     */
    override fun dismiss() {
        super.dismiss()
        mObserver?.onDismiss(this)
    }

    /**
     * The observer is stored before the base showDialog runs, so even an immediate dismiss can
     * reach it.
     */
    override fun showDialog(dialogType: Int, observer: WereWolfDialogViewDismissObserver?) {
        mObserver = observer
        super.showDialog(dialogType)
    }

    companion object {

        private fun confirmClickAction(dialog: WereWolfServerSelectResultDialog, view: View) {
            dialog.dismiss()
        }
    }

    override fun onInitGridView(result: GridView?) {
        if (result == null) {
            return
        }
        val size = mSelectMemberAdapter.count
        // Only counts from 1 to 3 get the fixed 70dp item width and 74dp stretch width. An empty
        // list or four or more members keep the grid's own layout.
        if (size < 4 && size > 0) {
            val width = ScreenUtils.dpToPx(70f)
            val stretchWidth = ScreenUtils.dpToPx(74f)
            Utils.customGridViewAndChildHeightAndWidth(mGridView, size, width, stretchWidth)
        }
    }
}
