/*
 * Handles long presses on custom background items and offers a one-entry delete action sheet for
 * one of three hosts, chosen by type. Type 0 serves a voice-room BackGroundFragment and checks
 * three permissions in turn before touching the item. Type 1 serves FamilyBackgroundFragment and
 * requires family ownership. Any other type hands the event to VoiceRoomBackGroundActivity. Each
 * sheet that gets built is stored back on its fragment, so the next long press can dismiss it
 * before opening a new one.
 */
package unnamed

import android.view.View
import android.widget.AdapterView
import com.R
import com.garteria.ToastToolKit
import com.cybemex.family.FamilyBackgroundFragment
import cybemex.project.common.family.FamilyMemo
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.ActionSheetDialog
import cybemex.project.voice.activity.VoiceRoomBackGroundActivity
import cybemex.project.voice.setting.BackGroundFragment
import cybemex.project.voice.utils.PositionHelper

class BackgroundLongClickListener(
    val target: Any,
    val type: Int
) : AdapterView.OnItemLongClickListener {

    /**
     * target must be the class that matches type, since each branch casts it without a check.
     */
    override fun onItemLongClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        identifier: Long
    ): Boolean {
        when (type) {
            0 -> {
                val fragment = target as BackGroundFragment
                // Checks run outermost first: canChangeBackground, then isMaster, then
                // hasUploadLimit. Each failure shows its own toast and stops.
                val bool = BackGroundFragment.canChangeBackground()
                if (bool) {
                    if (PositionHelper.isMaster()) {
                        val uploadTimeController = fragment.uploadTimeController
                        // When hasUploadLimit() returns false, the user gets the no-permission
                        // toast instead of a delete option.
                        if (!uploadTimeController.hasUploadLimit()) {
                            ToastToolKit.showRes(R.string.str_private_room_custom_background_no_permission)
                        } else {
                            val adapter = fragment.customAdapter
                            val item = adapter.getItem(position)
                            // A selected item only gets an error toast and no delete option.
                            if (item.selected) {
                                ToastToolKit.showRes(R.string.str_private_room_background_selected_delete_error)
                            } else {
                                // Items still loading and the add placeholder entry ignore the
                                // long press silently.
                                if ((!item.isLoading) && (!item.isAddPlaceHolder)) {
                                    // Any sheet still showing from an earlier press is dismissed
                                    // first, so this fragment has at most one such sheet open.
                                    val actionSheetDialog0 = fragment.actionSheetDialog
                                    if (actionSheetDialog0 != null && actionSheetDialog0.isShowing) {
                                        fragment.actionSheetDialog?.dismiss()
                                    }
                                    val actionSheetDialog1 = fragment.actionSheetDialog
                                    if (actionSheetDialog1 != null && actionSheetDialog1.isShowing) {
                                        fragment.actionSheetDialog!!.dismiss()
                                    }
                                    val it = ActionSheetDialog(fragment.context)
                                        .builder()
                                        .setCancelable(true)
                                        .setCanceledOnTouchOutside(true)
                                        .addSheetItem(
                                            MessageUtils.getString(R.string.delete),
                                            ActionSheetDialog.SheetItemColor.Blue,
                                            BackgroundSelectCallback(item, fragment)
                                        )
                                    // Stored so that the dismiss check above can find it on the
                                    // next long press.
                                    fragment.actionSheetDialog = it
                                    it?.show()
                                }
                            }
                        }
                    } else {
                        ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
                    }
                } else {
                    ToastToolKit.showRes(R.string.str_no_permission_to_change)
                }
                // Returns true on every path of this branch, consuming the long press even when
                // only a toast was shown.
                return true
            }
            1 -> {
                val fragment = target as FamilyBackgroundFragment
                // Only the family owner gets a delete option; for anyone else the press is
                // consumed with no feedback.
                val bool = FamilyMemo.iMemo.isOwner()
                if (bool) {
                    val adapter = fragment.customAdapter
                    val item = adapter.getItem(position)
                    if (item.selected) {
                        ToastToolKit.showRes(R.string.str_private_room_background_selected_delete_error)
                    } else {
                        if ((!item.isLoading) && (!item.isAddPlaceHolder)) {
                            val actionSheet0 = fragment.actionSheet
                            if (actionSheet0 != null && actionSheet0.isShowing) {
                                fragment.actionSheet?.dismiss()
                            }
                            val actionSheet1 = fragment.actionSheet
                            if (actionSheet1 != null && actionSheet1.isShowing) {
                                fragment.actionSheet!!.dismiss()
                            }
                            val it = ActionSheetDialog(fragment.context)
                                .builder()
                                .setCancelable(true)
                                .setCanceledOnTouchOutside(true)
                                .addSheetItem(
                                    MessageUtils.getString(R.string.delete),
                                    ActionSheetDialog.SheetItemColor.Blue,
                                    BackgroundItemCallback(item, fragment)
                                )
                            fragment.actionSheet = it
                            it?.show()
                        }
                    }
                }
                return true
            }
            else -> {
                val activity = target as VoiceRoomBackGroundActivity
                // Whether the long press is consumed is decided by the activity's own handler.
                return VoiceRoomBackGroundActivity.onCustomItemLongClick(
                    activity,
                    parent,
                    view,
                    position,
                    identifier
                )
            }
        }
    }
}
