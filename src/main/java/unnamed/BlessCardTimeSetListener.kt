package unnamed

import android.app.TimePickerDialog
import android.widget.TimePicker
import java.util.Calendar
import kotlin.jvm.internal.Ref
import cybemex.project.chat.bless.BlessCardActivity

/**
 * Second step of BlessCardDateSetListener: the picked hour and minute join the date in the shared
 * refs, and the whole moment becomes the card's send time.
 */
class BlessCardTimeSetListener(val activity: BlessCardActivity,
                               val hour: Ref.IntRef,
                               val minute: Ref.IntRef,
                               val year: Ref.IntRef,
                               val month: Ref.IntRef,
                               val day: Ref.IntRef) :
        TimePickerDialog.OnTimeSetListener {

    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, mMinute: Int) {
        hour.element = hourOfDay
        minute.element = mMinute
        activity.birthYear = year.element
        activity.birthMonth = month.element
        activity.birthDay = day.element
        activity.birthHour = hour.element
        activity.birthMinute = minute.element
        val calendar = Calendar.getInstance()
        calendar.set(year.element, month.element, day.element, hour.element, minute.element, 0)
        activity.birthdayMillis = calendar.timeInMillis
        activity.updateSendTime()
    }
}
