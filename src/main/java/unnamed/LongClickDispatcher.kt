/*
 * Handles long clicks on many different screens through one `View.OnLongClickListener`, picking
 * the behaviour from the integer `kind` fixed at construction and casting `target` to the type
 * that kind expects. Kinds 1 to 4 open a message popup on a conversation view holder. Kinds 0 and
 * 6 gate deleting a custom room background behind permission checks, showing a toast when refused.
 * Kind 5 offers a save sheet for a path, while kind 7 and every other value hand off to static
 * helpers. The returned Boolean tells Android whether the long click was consumed.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import com.R
import com.garteria.ToastToolKit
import cybemex.project.chat.viewholder.ConversationAudioViewHolder
import cybemex.project.chat.viewholder.ConversationExpressionMsgViewHolder
import cybemex.project.chat.viewholder.ConversationImageViewHolder
import cybemex.project.chat.viewholder.ConversationTextViewHolder
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.ActionSheetDialog
import cybemex.project.roombg.RoomBgSetActivity
import cybemex.project.voice.activity.VoiceRoomBackGroundActivity
import cybemex.project.voice.adapter.message.holder.VoiceMemberViewHolder
import cybemex.project.voice.setting.BackGroundFragment
import cybemex.project.voice.utils.PositionHelper

/**
 * `target` must match `kind`: kind 3 needs a `ConversationImageViewHolder`, kind 5 a `String` path
 * or null, and any kind outside 0 to 7 a `VoiceRoomBackGroundActivity`; a mismatch throws
 * `ClassCastException` at the cast.
 */
class LongClickDispatcher(val target: Any?, val kind: Int) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean = when (kind) {
        0 -> {
            // Checks run in order: background change allowed, then master role, then upload limit;
            // the first one that fails shows its toast and nothing else happens.
            val thiz = target as BackGroundFragment
            if (BackGroundFragment.canChangeBackground()) {
                if (PositionHelper.isMaster()) {
                    // The delete sheet opens only when `hasUploadLimit()` returns true; false
                    // shows the no-permission toast instead.
                    if (!thiz.uploadTimeController.hasUploadLimit()) {
                        ToastToolKit.showRes(R.string.str_private_room_custom_background_no_permission)
                    } else {
                        // These values are read at long-click time and handed to the delete item's
                        // listener when the sheet is built below.
                        val uploadUrl = thiz.uploadUrl
                        val uploadType = thiz.uploadType
                        // Any sheet still showing is dismissed before `actionSheetDialog` is
                        // replaced, so the field ends up holding only the sheet opened now.
                        if (thiz.actionSheetDialog != null && thiz.actionSheetDialog!!.isShowing) {
                            thiz.actionSheetDialog?.dismiss()
                        }
                        if (thiz.actionSheetDialog != null && thiz.actionSheetDialog!!.isShowing) {
                            thiz.actionSheetDialog?.dismiss()
                        }
                        // The sheet has a single delete item, handled by
                        // `SheetItemClickDispatcher` kind 0 with the url, type and this fragment.
                        thiz.actionSheetDialog = ActionSheetDialog(thiz.context)
                            .builder()
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem(MessageUtils.getString(R.string.delete), ActionSheetDialog.SheetItemColor.Blue, SheetItemClickDispatcher(uploadUrl, 0, uploadType, thiz))
                        thiz.actionSheetDialog?.show()
                    }
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
                }
            } else {
                ToastToolKit.showRes(R.string.str_no_permission_to_change)
            }
            // The click counts as consumed whichever toast or sheet was shown.
            true
        }
        1 -> {
            val thiz = target as ConversationAudioViewHolder
            // Only the text holder (kind 4) passes true as the second argument; the audio,
            // expression and image holders pass false.
            thiz.showMessagePopWindow(view, false)
            true
        }
        2 -> {
            val thiz = target as ConversationExpressionMsgViewHolder
            thiz.showMessagePopWindow(view, false)
            true
        }
        3 -> {
            val thiz = target as ConversationImageViewHolder
            thiz.showMessagePopWindow(view, false)
            true
        }
        4 -> {
            val thiz = target as ConversationTextViewHolder
            thiz.showMessagePopWindow(view, true)
            true
        }
        5 -> {
            // The path may be null and is passed unchanged to the save item, which gets kind 22
            // plus the view and this dialog.
            val path = target as String?
            val actionSheetDialog = ActionSheetDialog(view.context)
            actionSheetDialog.builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem(MessageUtils.getString(R.string.str_save), ActionSheetDialog.SheetItemColor.Blue, SheetItemClickDispatcher(path, 22, view, actionSheetDialog))
            actionSheetDialog.show()
            // Returning false reports the long click as not consumed, so the view's own long-click
            // handling, such as a context menu, can still run after the sheet opens.
            false
        }
        6 -> {
            val thiz = target as RoomBgSetActivity
            // With an empty url nothing is shown, yet the branch still returns true.
            if (!TextUtils.isEmpty(thiz.url)) {
                // Only the "voice_room" type checks the change permission and master role; any
                // other room type goes straight to the upload-limit check.
                if (thiz.roomType == "voice_room") {
                    if (RoomBgSetActivity.canChangeBg()) { //替换权限
                        if (PositionHelper.isMaster()) {
                            val upLoadTimeController = thiz.upLoadTimeController
                            // A null controller counts as no limit, so the delete dialog opens;
                            // only a non-null controller whose `hasLimit()` is false blocks with a
                            // toast.
                            if (upLoadTimeController != null && !upLoadTimeController.hasLimit()) {
                                ToastToolKit.showRes(R.string.str_private_room_custom_background_no_permission)
                            } else {
                                thiz.showDeleteDialog(thiz.url, thiz.imageId)
                            }
                        } else {
                            ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
                        }
                    } else {
                        ToastToolKit.showRes(R.string.str_no_permission_to_change)
                    }
                } else {
                    val upLoadTimeController = thiz.upLoadTimeController
                    if (upLoadTimeController != null && !upLoadTimeController.hasLimit()) {
                        ToastToolKit.showRes(R.string.str_private_room_custom_background_no_permission)
                    } else {
                        thiz.showDeleteDialog(thiz.url, thiz.imageId)
                    }
                }
            }
            true
        }
        7 -> {
            val thiz = target as VoiceMemberViewHolder
            // The helper's return value becomes the consumed flag.
            VoiceMemberViewHolder.copyMessageOnLongClick(thiz, view)
        }
        else -> {
            // Reached for every `kind` other than 0 to 7.
            val thiz = target as VoiceRoomBackGroundActivity
            VoiceRoomBackGroundActivity.onCoverLongClick(thiz, view)
        }
    }
}
