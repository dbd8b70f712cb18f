// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): the device-information step, with the shrunk names of its timeout and its collecting
// step that the app's dispatchers (unnamed/DispatchingCallback, DispatchTask) call. No device
// information is collected or sent here, so each does nothing.
package com.reyun.solar.engine.core;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public class DeviceInfoManager {
    public static void a(DeviceInfoManager manager, AtomicBoolean done, String timerId) {
    }

    public static void b(DeviceInfoManager manager, Context context, String userId, AtomicBoolean done) {
    }
}
