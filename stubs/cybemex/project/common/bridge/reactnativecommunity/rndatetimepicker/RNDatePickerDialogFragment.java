// Stand-in for @react-native-community/datetimepicker's date dialog (not served here): Android's own
// date picker, opened at the "value" argument (milliseconds; now when absent).
package cybemex.project.common.bridge.reactnativecommunity.rndatetimepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class RNDatePickerDialogFragment extends DialogFragment {
    private DatePickerDialog.OnDateSetListener mOnDateSetListener;

    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener onDateSetListener) {
        mOnDateSetListener = onDateSetListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = RNTimePickerDialogFragment.calendarOf(getArguments());
        return new DatePickerDialog(requireActivity(), mOnDateSetListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }
}
