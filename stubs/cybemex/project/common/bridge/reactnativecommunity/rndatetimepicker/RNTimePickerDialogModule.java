// Stand-in for @react-native-community/datetimepicker's time picker module (not served here): it
// opens the time dialog on the current activity and resolves the promise with the picked time.
package cybemex.project.common.bridge.reactnativecommunity.rndatetimepicker;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReadableMap;

public class RNTimePickerDialogModule extends ReactContextBaseJavaModule {
    public RNTimePickerDialogModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNTimePickerAndroid";
    }

    /** Runs on the UI thread: options may hold "value", the start in milliseconds. */
    public static void openPicker(RNTimePickerDialogModule module, Promise promise, ReadableMap options) {
        Activity activity = module.getCurrentActivity();
        if (!(activity instanceof FragmentActivity)) {
            promise.reject("E_NO_ACTIVITY", "Tried to open a TimePicker dialog while not attached to an Activity");
            return;
        }
        RNTimePickerDialogFragment fragment = new RNTimePickerDialogFragment();
        Bundle args = new Bundle();
        if (options != null && options.hasKey("value") && !options.isNull("value")) {
            args.putLong("value", (long) options.getDouble("value"));
        }
        fragment.setArguments(args);
        fragment.setOnTimeSetListener((view, hour, minute) -> {
            JavaOnlyMap result = new JavaOnlyMap();
            result.putString("action", "timeSetAction");
            result.putInt("hour", hour);
            result.putInt("minute", minute);
            promise.resolve(result);
        });
        fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "RNTimePickerDialogFragment");
    }
}
