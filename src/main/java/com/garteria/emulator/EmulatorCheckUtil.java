package com.garteria.emulator;

import android.content.Context;
import android.os.Build;

/**
 * Tells the server whether the app runs in an emulator, from the build's fingerprint, model,
 * product and hardware names.
 */
public class EmulatorCheckUtil {

    /**
     * "1" when the build looks like an emulator (generic, sdk, emulator, goldfish or ranchu
     * names), otherwise "0".
     */
    public static String checkEmulator(Context context) {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String product = String.valueOf(Build.PRODUCT);
        String hardware = String.valueOf(Build.HARDWARE);
        boolean emulator = fingerprint.startsWith("generic")
                || fingerprint.contains("emulator")
                || model.contains("google_sdk")
                || model.contains("Emulator")
                || model.contains("Android SDK built for")
                || product.contains("sdk")
                || product.contains("emulator")
                || hardware.contains("goldfish")
                || hardware.contains("ranchu");
        return emulator ? "1" : "0";
    }
}
