package unnamed;

import cybemex.project.voice.lobby.component.LobbyRoomUIController;
import cybemex.project.voice.ktv.LikeMessageBottomView;
import com.facebook.UserSettingsManager;
import com.facebook.internal.instrument.anrreport.ANRDetector;
import com.facebook.internal.instrument.anrreport.ANRHandler;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Parts of CallbackDispatcher10 moved aside, with FeatureManager.Callback and
 * IMiniGameCommonService.IMiniGameLoadOverCallBack cut from the class header. Nothing in the
 * program hands a CallbackDispatcher10 to Facebook's FeatureManager.checkFeature or to a mini-game
 * load (its modes go to socket sends, uploads, dialogs, filters and API results), and nothing
 * constructs mode 12. onCompleted reads Facebook's shrunk ANRHandler.a/a(), ANRDetector.b/d and
 * UserSettingsManager.b(), which the served SDK keeps internal; case 12 of onCallBack and
 * onLoadOver call LobbyRoomUIController, the old lobby UI that nothing creates (left out).
 * Mode 6 of onSure (the whisper click) is moved aside too: nothing constructs mode 6, and it calls
 * LikeMessageBottomView.onWhisperClick() statically, which exists only as an instance method.
 */
final class CallbackDispatcher10Aside {
    private CallbackDispatcher10Aside() {
    }

    public void onCompleted(boolean bl) {
        // Nothing happens when the completion flag is false.
        if (bl) {
            // Enables ANR reporting once.
            Class<ANRHandler> handlerClass = ANRHandler.class;
            synchronized (handlerClass) {
                if (CrashShieldHandler.b(handlerClass)) {
                    return;
                }
                Throwable throwable;
                try {
                    // A completion after the first returns here, so this path schedules the
                    // detector at most once.
                    if (ANRHandler.a.getAndSet(true)) {
                        return;
                    }
                    if (UserSettingsManager.b()) {
                        ANRHandler.a();
                    }
                    if (CrashShieldHandler.b(ANRDetector.class)) {
                        return;
                    }
                } catch (Throwable handlerError) {
                    CrashShieldHandler.a(handlerClass, handlerError);
                    return;
                }
                try {
                    // The first run starts at once. Each later run starts 500 ms after the
                    // previous one ends.
                    ANRDetector.b.scheduleWithFixedDelay(ANRDetector.d, 0L, 500L, TimeUnit.MILLISECONDS);
                    return;
                } catch (Throwable detectorError) {
                    // A scheduling failure is reported against ANRDetector. If that report itself
                    // throws, the error is reported against ANRHandler instead.
                    try {
                        CrashShieldHandler.a(ANRDetector.class, detectorError);
                        return;
                    } catch (Throwable shieldError) {
                        throwable = shieldError;
                    }
                }
                CrashShieldHandler.a(handlerClass, throwable);
            }
        }
    }

    /** Case 12 of CallbackDispatcher10.onCallBack. */
    static void onCallBack(int mode, int n, String string) {
        switch (mode) {
            case 12: {
                LobbyRoomUIController.showToast((int)n, (String)string);
                return;
            }
        }
    }

    /** Was CallbackDispatcher10 : IMiniGameCommonService.IMiniGameLoadOverCallBack. */
    public void onLoadOver(ArrayList arrayList, ArrayList arrayList2) {
        // Mode 10 refreshes the items, 11 the list and 13 the state. Any other mode reports load
        // over.
        switch (this.mode) {
            default: {
                LobbyRoomUIController.onMiniGameLoadOver((ArrayList)arrayList, (ArrayList)arrayList2);
                return;
            }
            case 13: {
                LobbyRoomUIController.refreshMiniGameState((ArrayList)arrayList, (ArrayList)arrayList2);
                return;
            }
            case 11: {
                LobbyRoomUIController.refreshMiniGameList((ArrayList)arrayList, (ArrayList)arrayList2);
                return;
            }
            case 10: 
        }
        LobbyRoomUIController.refreshMiniGameItems((ArrayList)arrayList, (ArrayList)arrayList2);
    }

    public void onSure() {
        LikeMessageBottomView.onWhisperClick();
    }
}
