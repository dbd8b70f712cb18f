/*
 * Opens one of two dialogs on a BlessCardActivity, chosen by type. Type 0 shows a date picker
 * seeded with the activity's birthdayMillis. Any other type shows a send confirmation dialog whose
 * confirm action is handed to an EventDispatchTask2.
 */
package unnamed

import android.os.Bundle
import com.R
import kotlin.jvm.internal.Ref
import cybemex.project.chat.bless.BlessCardActivity
import cybemex.project.chat.bless.BlessSendConfirmDialog
import cybemex.project.common.bridge.reactnativecommunity.rndatetimepicker.RNDatePickerDialogFragment

class BlessCardDialogTask(
    private val activity: BlessCardActivity,
    private val type: Int
) : () -> Unit {

    override fun invoke() {
        when (type) {
            0 -> {
                val dialog = RNDatePickerDialogFragment()
                val args = Bundle()
                // The picker gets the activity's current birthday, in milliseconds, under the key
                // "value".
                args.putLong("value", activity.birthdayMillis)
                dialog.arguments = args

                // The listener gets five new IntRef holders. Each starts at zero and is held only
                // by this listener.
                dialog.setOnDateSetListener(
                    BlessCardDateSetListener(
                        activity,
                        Ref.IntRef(),
                        Ref.IntRef(),
                        Ref.IntRef(),
                        Ref.IntRef(),
                        Ref.IntRef()
                    )
                )
                dialog.show(activity.supportFragmentManager, "RNDatePickerDialogFragment")
            }

            else -> {
                val dialog = BlessSendConfirmDialog(activity)
                // Cancel only dismisses the dialog. Confirm passes code 21 together with the
                // activity and this same dialog.
                dialog.setCancel(R.string.str_cancel) { dialog.dismiss() }
                    .setConfirm(R.string.confirm, EventDispatchTask2(21, activity, dialog))
                    .setTips(R.string.str_birthday_send_gift)
                    .show()
            }
        }
    }
}
