/*
 * Handles a tap in one of two background grids of a BackGroundFragment, chosen by source: 0 means
 * the custom grid, and any other value means the system grid. Both paths first need
 * BackGroundFragment.canChangeBackground(), PositionHelper.isMaster() and
 * uploadTimeController.hasUploadLimit() to be true. If any check fails, a toast is shown and
 * nothing changes. After that, a tap either starts an image pick for a new upload or makes the
 * tapped item the fragment's currentItem, and only one grid keeps a selection.
 */
package unnamed

import android.view.View
import android.widget.AdapterView

import com.R
import com.garteria.ToastToolKit

import cybemex.project.voice.setting.BackGroundFragment
import cybemex.project.voice.utils.PositionHelper

/**
 * position in onItemClick indexes customAdapter when source is 0, and systemAdapter otherwise.
 */
class BackGroundItemClickListener(val backGroundFragment: BackGroundFragment, val source: Int) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        when (source) {
            0 -> {
                if (BackGroundFragment.canChangeBackground()) {
                    if (PositionHelper.isMaster()) {
                        // When hasUploadLimit() is false, the tap ends here with the no-permission
                        // toast, before the item is looked up.
                        if (!backGroundFragment.uploadTimeController.hasUploadLimit()) {
                            ToastToolKit.showRes(R.string.str_private_room_custom_background_no_permission)
                            return
                        }

                        val backgroundItem = backGroundFragment.customAdapter.getItem(position)
                        // A tap on an item that is still loading is ignored, with no toast, so the
                        // item can't be selected while it loads.
                        if (backgroundItem.isLoading) {
                            return
                        }

                        if (backgroundItem.isAddPlaceHolder) {
                            // A non-null pendingItem means an upload is already running, so a
                            // second pick is refused.
                            if (backGroundFragment.pendingItem != null) {
                                ToastToolKit.showRes(R.string.str_upload_cur_is_uploading)
                                return
                            }

                            if (backGroundFragment.uploadTimeController.canUpload()) {
                                // The picker size and sourceType are set before startPick, so the
                                // picked image is sized to 720 by 1650 and marked as coming from
                                // the custom grid.
                                backGroundFragment.imagePicker.updateImagePickSize(720, 1650)
                                backGroundFragment.sourceType = "custom"
                                backGroundFragment.imagePicker.startPick(backGroundFragment.activity)
                            } else {
                                ToastToolKit.showRes(R.string.str_upload_time_limit)
                            }
                        } else {
                            // Clearing before selecting leaves one selected item. Clearing
                            // systemAdapter afterwards makes currentItem the only highlighted
                            // choice across both grids.
                            backGroundFragment.customAdapter.clearSelection()
                            backGroundFragment.customAdapter.selectItem(position)
                            backGroundFragment.currentItem = backGroundFragment.customAdapter.getItem(position)
                            backGroundFragment.systemAdapter.clearSelection()
                        }

                    } else {
                        ToastToolKit.showRes(R.string.str_no_permission_to_change)
                    }
                } else {
                    ToastToolKit.showRes(R.string.str_no_permission_to_change)
                }
            }
            else -> {
                if (BackGroundFragment.canChangeBackground()) {
                    if (PositionHelper.isMaster()) {
                        if (!backGroundFragment.uploadTimeController.hasUploadLimit()) {
                            ToastToolKit.showRes(R.string.str_private_room_custom_background_no_permission)
                            return
                        }

                        // This mirrors the custom branch: the system item becomes currentItem and
                        // the custom grid is cleared. This side has no loading or placeholder
                        // checks.
                        backGroundFragment.systemAdapter.clearSelection()
                        backGroundFragment.systemAdapter.selectItem(position)
                        backGroundFragment.currentItem = backGroundFragment.systemAdapter.getItem(position)
                        backGroundFragment.customAdapter.clearSelection()

                    } else {
                        ToastToolKit.showRes(R.string.str_no_permission_to_change)
                    }
                } else {
                    ToastToolKit.showRes(R.string.str_no_permission_to_change)
                }
            }
        }
    }
}
