package unnamed;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.facebook.react.modules.core.JavaTimerManager;
import com.facebook.react.modules.core.ReactChoreographer;
import cybemex.project.voice.dialog.TipsDialog;
import cybemex.project.voice.pk.roompk.PKSelectDialog;
import android.app.Activity;
import com.facebook.react.modules.statusbar.StatusBarModule;
import cybemex.project.voice.component.VoiceTitleViewNew;

/**
 * Cases 0, 1, 4, 6 and 8 of DeferredSetter, moved aside: no caller constructs these kinds, and they
 * need what exists nowhere in the program or is kept private by the served libraries: ExoPlayer's
 * private AudioRendererEventListener.EventDispatcher.listener (case 0), React Native's JavaTimerManager
 * idle-callback fields (case 1), PKSelectDialog.loadGiftData$lambda1 (case 4), the shrunk
 * StatusBarModule.c (case 6) and VoiceTitleViewNew.initAnim$lambda5 (case 8).
 */
final class DeferredSetterAside {
    static void case0(int kind, Object target, boolean flag) {
        switch (kind) {
            case 0: {
                AudioRendererEventListener.EventDispatcher dispatcher = (AudioRendererEventListener.EventDispatcher) target;
                AudioRendererEventListener listener = dispatcher.listener;
                listener.onSkipSilenceEnabledChanged(flag);
                return;
            }
        }
    }

    static void case1(int kind, Object target, boolean flag) {
        switch (kind) {
            case 1: {
                JavaTimerManager timerManager = (JavaTimerManager) target;
                boolean sendIdleEvents = flag;
                // Posting and removing share one guard. mFrameIdleCallbackPosted keeps the idle
                // callback posted at most once: a repeated true does not post twice, and false
                // removes only what was posted.
                synchronized (timerManager.mIdleCallbackGuard) {
                    if (sendIdleEvents) {
                        if (!timerManager.mFrameIdleCallbackPosted) {
                            timerManager.mReactChoreographer.postFrameCallback(ReactChoreographer.CallbackType.IDLE_EVENT, timerManager.mIdleFrameCallback);
                            timerManager.mFrameIdleCallbackPosted = true;
                        }
                    } else if (timerManager.mFrameIdleCallbackPosted) {
                        timerManager.mReactChoreographer.removeFrameCallback(ReactChoreographer.CallbackType.IDLE_EVENT, timerManager.mIdleFrameCallback);
                        timerManager.mFrameIdleCallbackPosted = false;
                    }
                }
                return;
            }
        }
    }

    static void case4(int kind, Object target, boolean flag) {
        switch (kind) {
            case 4:
                PKSelectDialog.loadGiftData$lambda1((TipsDialog) target, flag);
                return;
        }
    }

    static void case6(int kind, Object target, boolean flag) {
        switch (kind) {
            case 6:
                StatusBarModule.c((Activity) target, flag);
                return;
        }
    }

    static void case8(int kind, Object target, boolean flag) {
        switch (kind) {
            case 8:
                VoiceTitleViewNew.initAnim$lambda5((VoiceTitleViewNew) target, flag);
                return;
        }
    }
}
