package unnamed

import android.view.View
import com.R
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import cybemex.project.common.utils.Utils
import cybemex.project.common.view.ActionSheetDialog
import cybemex.project.voice.api.VoiceApiManager
import cybemex.project.voice.setting.BackGroundFragment

/**
 * Item listener of the sheets that LongClickDispatcher opens on a long press, chosen by kind.
 * Kind 0 deletes the room cover of a BackGroundFragment (first is the cover url, second its image
 * id); the result goes to BackGroundUploadCallback 0, which restores the add button. Any other
 * kind saves the long-pressed picture (first is its url, second the view, third the sheet).
 */
class SheetItemClickDispatcher(val first: Any?, val kind: Int, val second: Any?, val third: Any?) :
    ActionSheetDialog.OnSheetItemClickListener {

    override fun onClick(which: Int) {
        when (kind) {
            0 -> {
                val url = first as String?
                val imageId = second as String?
                val fragment = third as BackGroundFragment
                VoiceApiManager.deleteRoomImage(GlobalUserState.getGlobalState().curRoomId, imageId, url, BackGroundUploadCallback(fragment, 0))
            }
            else -> {
                val url = first as String?
                val view = second as View
                val dialog = third as ActionSheetDialog
                Utils.saveToCametaUrl(url, view.context, null)
                ToastToolKit.enqueueResToast(R.string.string_save_success)
                dialog.dismiss()
            }
        }
    }
}
