/*
 * Runs one app event off the calling thread by handing it to one of two Facebook SDK paths, chosen
 * by mode. Each path sits inside a crash-shield guard. The guard skips the call when the target
 * class is already flagged as crashing. Any throwable from the call is passed to the handler
 * together with that class, instead of escaping run.
 */
package unnamed

import com.facebook.appevents.AppEvent
import com.facebook.appevents.gps.ara.GpsAraTriggersManager
import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager
import com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

class AppEventTask
/**
 * @param applicationId
 * @param event
 * @param mode 0 hands the event to the ARA triggers manager,
 * any other value sends it for on-device processing.
 */(
    val applicationId: String,
    val event: AppEvent,
    val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                if (!CrashShieldHandler.isObjectCrashing(GpsAraTriggersManager::class.java)) {
                    try {
                        GpsAraTriggersManager.d(applicationId, event)
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(e, GpsAraTriggersManager::class.java)
                    }
                }
            }
            else -> {
                if (!CrashShieldHandler.isObjectCrashing(OnDeviceProcessingManager::class.java)) {
                    try {
                        // The remote call takes a list of events, so the single event is wrapped
                        // in a one-element list.
                        val appEvents = listOf(event)
                        // The guards are nested: the inner one covers RemoteServiceWrapper and the
                        // outer one OnDeviceProcessingManager. A throwable is reported against
                        // whichever class's block it escapes from, and the outer check can skip
                        // both.
                        if (!CrashShieldHandler.isObjectCrashing(RemoteServiceWrapper::class.java)) {
                            try {
                                RemoteServiceWrapper.b(RemoteServiceWrapper.EventType.CUSTOM_APP_EVENTS, applicationId, appEvents)
                            } catch (e: Throwable) {
                                CrashShieldHandler.handleThrowable(e, RemoteServiceWrapper::class.java)
                            }
                        }
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(e, OnDeviceProcessingManager::class.java)
                    }
                }
            }
        }
    }
}
