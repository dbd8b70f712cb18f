/*
 * One click listener class serves both lists of InviteDanceFragmentDialog. Mode 0 toggles the
 * clicked anchor's id in the dialog's shared set, and any other mode replaces the single selected
 * duration. Both paths recompute the cost and redraw.
 */
package cybemex.project.voice.dj.fragmentDialog

import android.view.View

import com.chad.library.adapter4.BaseQuickAdapter

import cybemex.project.voice.dj.model.AnchorUserInfo

class InviteDanceItemClickListener<T : Any>(private val dialog: InviteDanceFragmentDialog, val mode: Int) : BaseQuickAdapter.OnItemClickListener<T> {
    override fun onClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int) {
        when (mode) {
            0 -> {
                // Mode 0 must be attached to the anchor adapter, otherwise this cast throws
                // ClassCastException.
                val item = adapter.getItem(position) as AnchorUserInfo
                val selectedIds = dialog.selectedAnchorIds
                // Clicking a selected anchor deselects it, so the set can become empty and the
                // cost drops to 0.
                if (selectedIds.contains(item.id)) {
                    selectedIds.remove(item.id)
                } else {
                    selectedIds.add(item.id)
                }
                dialog.anchorAdapter?.setSelectedAnchorPositionSet(selectedIds)
                dialog.anchorAdapter?.notifyDataSetChanged()
                dialog.refreshDanceDuration()
            }
            else -> {
                // Reads from the dialog's durationAdapter rather than the adapter argument. A null
                // result falls back to 0.
                val item = dialog.durationAdapter?.getItem(position)
                val selectedDuration = item ?: 0
                dialog.selectedDuration = selectedDuration
                dialog.durationAdapter?.setSelectedDuration(selectedDuration)
                // The cost text is updated before the rows are redrawn with the new highlight.
                dialog.refreshDanceDuration()
                dialog.durationAdapter?.notifyDataSetChanged()
            }
        }
    }

}
