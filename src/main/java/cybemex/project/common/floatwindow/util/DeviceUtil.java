package cybemex.project.common.floatwindow.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.util.Locale;

/**
 * Facts about the phone (its class, its heat, its memory) and small view helpers.
 */
public class DeviceUtil {

    /** Device classes of getDevicePerformance, by memory: below 3 GB, below 6 GB, above. */
    public static final int PERFORMANCE_LOW = 1;
    public static final int PERFORMANCE_MIDDLE = 2;
    public static final int PERFORMANCE_HIGH = 3;

    private static final long GB = 1024L * 1024L * 1024L;

    public static int getDevicePerformance(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        if (info.totalMem < 3 * GB) {
            return PERFORMANCE_LOW;
        }
        return info.totalMem < 6 * GB ? PERFORMANCE_MIDDLE : PERFORMANCE_HIGH;
    }

    /**
     * The phone's thermal status (PowerManager.THERMAL_STATUS_*), 0 where the system does not
     * tell it.
     */
    public static int getCurrentTemperatureLevel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return 0;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager == null ? 0 : powerManager.getCurrentThermalStatus();
    }

    /**
     * Shows the app's memory use in the debug overlay.
     */
    public static void getMemoryCpuInfo(TextView view) {
        if (view == null) {
            return;
        }
        Runtime runtime = Runtime.getRuntime();
        long usedMb = (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024);
        long maxMb = runtime.maxMemory() / (1024 * 1024);
        view.setText(String.format(Locale.US, "mem %d/%dMB cpu %d", usedMb, maxMb, runtime.availableProcessors()));
    }

    public static void hideInputKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Sets the text only when it changed, so an unchanged text costs no layout pass.
     */
    public static void setViewText(TextView view, String text) {
        if (view != null && !TextUtils.equals(view.getText(), text)) {
            view.setText(text);
        }
    }

    public static void setTextViewEnable(TextView view) {
        view.setEnabled(true);
    }
}
