/*
 * Stores the date chosen in a date picker in shared Ref holders, then opens a time picker right
 * away. The time picker's arguments carry the activity's birthdayMillis under "value". The same
 * year, month and day holders go to BlessCardTimeSetListener along with hour and minute, so the
 * picked date is still there when the time is set.
 */
package unnamed

import android.app.DatePickerDialog
import android.os.Bundle
import android.widget.DatePicker
import kotlin.jvm.internal.Ref
import cybemex.project.chat.bless.BlessCardActivity
import cybemex.project.common.bridge.reactnativecommunity.rndatetimepicker.RNTimePickerDialogFragment

class BlessCardDateSetListener(val activity: BlessCardActivity,
                               val year: Ref.IntRef,
                               val month: Ref.IntRef,
                               val day: Ref.IntRef,
                               val hour: Ref.IntRef,
                               val minute: Ref.IntRef) :
        DatePickerDialog.OnDateSetListener {

    @Override
    override fun onDateSet(view: DatePicker, mYear: Int, mMonth: Int, mDay: Int) {
        year.element = mYear
        // DatePicker reports a zero-based month (0 for January), and it is stored unchanged.
        month.element = mMonth
        day.element = mDay
        val dialog = RNTimePickerDialogFragment()
        val bundle = Bundle()
        bundle.putLong("value", activity.birthdayMillis)
        dialog.arguments = bundle
        dialog.setOnTimeSetListener(BlessCardTimeSetListener(activity, hour, minute, year, month, day))
        dialog.show(activity.supportFragmentManager, "RNTimePickerDialogFragment")
    }
}
