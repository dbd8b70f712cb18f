/*
 * Attaches two listeners to a TemporaryConversationFragment: a tap on empty list space hides the
 * keyboard, and any action-sheet item opens a report dialog for the conversation's temporary user.
 */
package unnamed

import cybemex.project.common.dialog.ReportDialog
import cybemex.project.common.fragment.TemporaryConversationFragment
import cybemex.project.common.view.ActionSheetDialog
import cybemex.project.common.view.EmptySpaceClickRecyclerView

class TemporaryConversationClickListener(val fragment: TemporaryConversationFragment) :
    EmptySpaceClickRecyclerView.OnEmptySpaceClickListener,
    ActionSheetDialog.OnSheetItemClickListener {

    override fun onEmptySpaceClick() {
        fragment.apply {
            hideKeyBoard(fragment.inputView)
        }
    }

    override fun onClick(type: Int) {
        // The clicked item type is ignored, and no dialog opens when the fragment has no context.
        fragment?.context?.let {
            // A missing user or field is passed on as an empty string.
            val id: String = fragment?.tempUser?.userId ?: ""
            val name: String = fragment?.tempUser?.name ?: ""
            val mReportDialog = ReportDialog(it, id, name)
            mReportDialog.show()
        }
    }
}
