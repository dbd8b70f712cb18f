/*
 * Handles the three buttons of the room background choice screen, chosen by kind. Kind 0 finishes
 * with RESULT_OK, kind 1 selects the system background, and any other kind returns the chosen
 * background. Which background is chosen lives only in the checked flags of the activity's
 * RoomBgBean objects, so kind 1 must clear the uploaded flags to keep a single choice.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.R
import cybemex.project.roombg.RoomBgChoiceActivity
import cybemex.project.roombg.bean.RoomBgBean

class RoomBgChoiceClickListener(
        private val activity: RoomBgChoiceActivity,
        private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
            1 -> {
                activity.systemBg?.let {
                    // If the system background is already checked nothing happens, and the list is
                    // not redrawn.
                    if (!it.checked) {
                        it.checked = true
                        activity.systemBgCheckedView?.setImageResource(R.drawable.ic_room_bg_sel)

                        // 取消上传图片的选中状态
                        activity.uploadList?.let { list ->
                            var count = list.size
                            // Every uploaded background is unchecked so that the system one is the
                            // only selection.
                            for (i in 0 until count) {
                                if (list[i].checked) {
                                    list[i].checked = false
                                }
                            }
                        }

                        activity.choiceAdapter.notifyDataSetChanged()
                    }
                }
            }
            else -> {

                // A checked upload wins over the system background when both are checked.
                val isCheckedUpload = activity.uploadList?.any { it.checked } ?: false
                val isCheckedSystem = activity.systemBg?.checked ?: false

                var roomBgInfo: RoomBgBean? = null

                if (isCheckedUpload) {
                    roomBgInfo = activity.uploadList?.run {
                        firstOrNull { it.checked }
                    }
                } else if (isCheckedSystem) {
                    roomBgInfo = activity.systemBg
                }

                // If nothing is checked, the activity stays open and no result is set.
                roomBgInfo?.let {

                    val intent = Intent()
                    val bundle = Bundle()
                    bundle.putParcelable("checked_bg", it)

                    intent.putExtras(bundle)
                    // The result code is the activity's screenType, not RESULT_OK as in kind 0,
                    // and the bean travels under the key checked_bg.
                    activity.setResult(activity.screenType, intent)
                    activity.finish()

                }

            }
        }
    }

}
