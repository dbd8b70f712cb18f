// Stand-in for @react-native-community/datetimepicker's time dialog (not served here): Android's own
// time picker, opened at the "value" argument (milliseconds; now when absent).
package cybemex.project.common.bridge.reactnativecommunity.rndatetimepicker;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class RNTimePickerDialogFragment extends DialogFragment {
    private TimePickerDialog.OnTimeSetListener mOnTimeSetListener;

    public void setOnTimeSetListener(TimePickerDialog.OnTimeSetListener onTimeSetListener) {
        mOnTimeSetListener = onTimeSetListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = calendarOf(getArguments());
        return new TimePickerDialog(requireActivity(), mOnTimeSetListener, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(requireActivity()));
    }

    static Calendar calendarOf(Bundle args) {
        Calendar calendar = Calendar.getInstance();
        if (args != null && args.containsKey("value")) {
            calendar.setTimeInMillis(args.getLong("value"));
        }
        return calendar;
    }
}
