/*
 * Runnable that applies the outcome of an upload to a BackGroundFragment: a null error means
 * success, a non-null error is shown as a toast, and mode 0 and other modes update different parts
 * of the fragment.
 */
package unnamed

import android.view.View
import com.R
import com.garteria.ToastToolKit
import cybemex.project.voice.setting.BackGroundFragment

class BackGroundUploadResultTask(
        val error: Exception?,
        val fragment: BackGroundFragment,
        val mode: Int) : Runnable{
    override fun run() {
        when(mode) {
            // On success, mode 0 shows coverAdd again, hides coverView and blanks uploadType and
            // uploadUrl.
            0-> {
                if (error == null) {
                    fragment.coverAdd.visibility = View.VISIBLE
                    fragment.coverView.visibility = View.GONE
                    fragment.uploadType = ""
                    fragment.uploadUrl = ""
                } else {
                    ToastToolKit.showSafe(error.message)
                }
            }
            else -> {
                if (error == null) {
                    ToastToolKit.showRes(R.string.room_upload_success)
                    fragment.uploadTimeController.recordUpload()
                    // Selection is cleared in both adapters before pendingItem is marked, so it
                    // ends up the only selected item; it then becomes currentItem.
                    if (fragment.pendingItem != null) {
                        fragment.customAdapter.finishLoading(fragment.pendingItem!!)
                        fragment.systemAdapter.clearSelection()
                        fragment.customAdapter.clearSelection()
                        fragment.pendingItem!!.selected = true
                        fragment.customAdapter.notifyDataSetChanged()
                        fragment.currentItem = fragment.pendingItem!!
                        fragment.pendingItem = null
                    }
                } else {
                    ToastToolKit.showSafe(error.message)
                    // On failure, pendingItem is passed to the fragment's reset helper instead of
                    // being promoted.
                    BackGroundFragment.resetPendingItem(fragment)
                }
            }
        }
    }
}
