// Stand-in for @react-native-community/datetimepicker's date picker module (not served here): it
// opens the date dialog on the current activity and resolves the promise with the picked date.
package cybemex.project.common.bridge.reactnativecommunity.rndatetimepicker;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReadableMap;

public class RNDatePickerDialogModule extends ReactContextBaseJavaModule {
    public RNDatePickerDialogModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNDatePickerAndroid";
    }

    /** Runs on the UI thread: options may hold "value", the start in milliseconds. */
    public static void openPicker(RNDatePickerDialogModule module, Promise promise, ReadableMap options) {
        Activity activity = module.getCurrentActivity();
        if (!(activity instanceof FragmentActivity)) {
            promise.reject("E_NO_ACTIVITY", "Tried to open a DatePicker dialog while not attached to an Activity");
            return;
        }
        RNDatePickerDialogFragment fragment = new RNDatePickerDialogFragment();
        Bundle args = new Bundle();
        if (options != null && options.hasKey("value") && !options.isNull("value")) {
            args.putLong("value", (long) options.getDouble("value"));
        }
        fragment.setArguments(args);
        fragment.setOnDateSetListener((view, year, month, day) -> {
            JavaOnlyMap result = new JavaOnlyMap();
            result.putString("action", "dateSetAction");
            result.putInt("year", year);
            result.putInt("month", month);
            result.putInt("day", day);
            promise.resolve(result);
        });
        fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "RNDatePickerDialogFragment");
    }
}
