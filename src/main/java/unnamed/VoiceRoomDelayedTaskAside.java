package unnamed;

import com.facebook.appevents.AccessTokenAppIdPair;
import com.facebook.appevents.AnalyticsUserIDStore;
import com.facebook.appevents.AppEventCollection;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.AppEventStore;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.appevents.AppEventsLoggerImpl;
import com.facebook.appevents.FlushReason;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.NativeProtocol;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import cybemex.project.voice.component.VoiceRoomView$mObserver$1;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Types 17-22 of VoiceRoomDelayedTask, moved aside: no caller constructs these types (callers
 * construct 0-4, 7-10, 12, 15 and 16), and they read Facebook SDK internals that exist nowhere in
 * the program (AppEventQueue.a/c/d, AnalyticsUserIDStore.a, AppEventsLoggerImpl.Companion.c,
 * FetchedAppSettingsManager.k, NativeProtocol.b/d).
 */
final class VoiceRoomDelayedTaskAside {
    static void cases(int type) {
        switch (type) {
            case 17:
                AppEventQueue.d(FlushReason.EAGER_FLUSHING_EVENT);
                return;
            case 18:
                AnalyticsUserIDStore.a();
                return;
            case 19:
                // Throwables from the guarded block go to CrashShieldHandler instead of leaving
                // run(). If the check returns true, the block is skipped.
                if (!CrashShieldHandler.b(AppEventQueue.class)) {
                    try {
                        // The current collection is handed to AppEventStore before it is replaced
                        // by a new empty one. Reversing the order would hand over the empty
                        // collection.
                        AppEventStore.b(AppEventQueue.a);
                        AppEventQueue.a = new AppEventCollection();
                    } catch (Throwable th) {
                        CrashShieldHandler.a(AppEventQueue.class, th);
                    }
                }
                return;
            case 20:
                if (!CrashShieldHandler.b(AppEventQueue.class)) {
                    try {
                        AppEventQueue.c = null;
                        // The timer flush is skipped when flush behavior is EXPLICIT_ONLY.
                        if (AppEventsLoggerImpl.Companion.c() != AppEventsLogger.FlushBehavior.EXPLICIT_ONLY) {
                            AppEventQueue.d(FlushReason.TIMER);
                        }
                    } catch (Throwable th2) {
                        CrashShieldHandler.a(AppEventQueue.class, th2);
                    }
                }
                return;
            case 21:
                // A set is used so each application id is fetched once, even when several
                // access-token pairs share it.
                HashSet<String> hashSet = new HashSet<>();
                Set keys = new HashSet<>();
                if (!CrashShieldHandler.b(AppEventQueue.class)) {
                    try {
                        keys = AppEventQueue.a.e();
                    } catch (Throwable th3) {
                        CrashShieldHandler.a(AppEventQueue.class, th3);
                    }
                }
                for (AccessTokenAppIdPair pair : (Set<AccessTokenAppIdPair>) keys) {
                    hashSet.add(pair.getApplicationId());
                }
                for (String applicationId : hashSet) {
                    FetchedAppSettingsManager.k(applicationId, true);
                }
                return;
            case 22:
                AtomicBoolean updating = NativeProtocol.d;
                if (!CrashShieldHandler.b(NativeProtocol.class)) {
                    try {
                        try {
                            for (Object appInfo : NativeProtocol.b) {
                                ((NativeProtocol.NativeAppInfo) appInfo).a(true);
                            }
                        } finally {
                            // Resetting the flag in finally clears it even when one app info's
                            // update throws.
                            updating.set(false);
                        }
                    } catch (Throwable th4) {
                        CrashShieldHandler.a(NativeProtocol.class, th4);
                    }
                }
                return;
        }
    }

    // Type 13 of VoiceRoomDelayedTask, moved aside (un2): no caller constructs this type, and it
    // calls VoiceRoomView$mObserver$1.replayLastGameAction, a decompiler class that exists nowhere.
    static void case13(int type) {
        switch (type) {
            case 13:
                VoiceRoomView$mObserver$1.replayLastGameAction();
                return;
        }
    }
}
