/*
 * Handles taps in the two background grids of FamilyBackgroundFragment. Type 0 serves the custom
 * grid and any other type serves the recommended grid. Only the owner can act. Choosing a tile
 * sets fragment.pendingItem and clears the other grid's selection, so only one grid shows a
 * selection at a time. The custom grid's add tile opens the image picker instead of selecting.
 */
package unnamed

import android.view.View
import android.widget.AdapterView

import com.R
import com.garteria.ToastToolKit
import com.cybemex.family.FamilyBackgroundFragment

import cybemex.project.common.family.FamilyMemo

public class FamilyBackgroundItemClickListener : AdapterView.OnItemClickListener {

    val fragment: FamilyBackgroundFragment
    val type: Int

    constructor(fragment: FamilyBackgroundFragment, type: Int) {
        this.fragment = fragment
        this.type = type
    }

    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
        when (type) {
            0 ->
                customBackground(i)
            else -> recommendedBackground(i)
        }
    }

    private fun customBackground(i: Int) {
        // Taps from non-owners are ignored without any message.
        if (!FamilyMemo.iMemo.isOwner()) {
            return
        }
        val model = fragment.customAdapter.getItem(i)
        // A tile that is still uploading cannot be chosen or opened.
        if (model.isLoading) {
            // uploading
            return
        }
        if (model.isAddPlaceHolder) {
            // A non-null loadingItem means an upload is already running, so a second pick is
            // refused with a toast.
            if (fragment.loadingItem != null) {
                ToastToolKit.showRes(R.string.str_upload_cur_is_uploading)
                return
            }
            val picker = fragment.imagePicker
            // The picker gets 1080 by 1920 before it starts, and it is started from the fragment's
            // activity.
            picker.updateImagePickSize(1080, 1920)
            picker.startPick(fragment.activity)
        } else {
            // The grid is cleared before the tapped tile is selected, so only that tile stays
            // selected.
            fragment.customAdapter.clearSelection()
            fragment.customAdapter.selectItem(i)
            fragment.pendingItem = fragment.customAdapter.getItem(i)
            fragment.systemAdapter.clearSelection()
        }
    }

    private fun recommendedBackground(i: Int) {
        if (!FamilyMemo.iMemo.isOwner()) {
            return
        }
        // The same clear-then-select order as the custom grid, with the roles of the two adapters
        // reversed.
        fragment.systemAdapter.clearSelection()
        fragment.systemAdapter.selectItem(i)
        fragment.pendingItem = fragment.systemAdapter.getItem(i)
        fragment.customAdapter.clearSelection()
    }
}
