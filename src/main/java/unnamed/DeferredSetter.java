package unnamed;

import android.app.Activity;

import com.facebook.react.modules.core.JavaTimerManager;
import com.facebook.react.modules.core.ReactChoreographer;
import com.facebook.react.modules.statusbar.StatusBarModule;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.reyun.solar.engine.SolarEngineManager;
import com.swmansion.reanimated.keyboard.WindowsInsetsManager;

import cybemex.project.common.view.MicDecorView;
import cybemex.project.music.musiccompany.tecent.music.MusicRtcCompanyManager;
import cybemex.project.voice.component.VoiceTitleViewNew;
import cybemex.project.voice.dialog.TipsDialog;
import cybemex.project.voice.pk.roompk.PKSelectDialog;
import cybemex.project.voice.video.VideoViewUI;
import cybemex.project.voice.video.VoiceRoomVideoFragment;

/**
 * Delivers one boolean to a target chosen by kind. The target must be of the type that kind casts
 * to, or the cast throws.
 */
public final class DeferredSetter implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public DeferredSetter(int i, Object obj, boolean z) {
        this.kind = i;
        this.target = obj;
        this.flag = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                AudioRendererEventListener.EventDispatcher dispatcher = (AudioRendererEventListener.EventDispatcher) this.target;
                AudioRendererEventListener listener = dispatcher.listener;
                listener.onSkipSilenceEnabledChanged(this.flag);
                return;
            }
            case 1: {
                JavaTimerManager timerManager = (JavaTimerManager) this.target;
                boolean sendIdleEvents = this.flag;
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
            case 2:
                MicDecorView.runStopAnim((MicDecorView) this.target, this.flag);
                return;
            case 3:
                MusicRtcCompanyManager.playMusic$lambda15((MusicRtcCompanyManager) this.target, this.flag);
                return;
            case 4:
                PKSelectDialog.loadGiftData$lambda1((TipsDialog) this.target, this.flag);
                return;
            case 5:
                SolarEngineManager.J((String) this.target, this.flag);
                return;
            case 6:
                StatusBarModule.c((Activity) this.target, this.flag);
                return;
            case 7: {
                VoiceRoomVideoFragment fragment = (VoiceRoomVideoFragment) this.target;
                // The value is stored on the fragment first, so it still holds when videoViewUI is
                // null at this point.
                boolean fullScreen = fragment.expressionFullScreen = this.flag;
                VideoViewUI videoViewUI = fragment.videoViewUI;
                if (videoViewUI != null) {
                    videoViewUI.setExpressionFullScreen(fullScreen);
                }
                return;
            }
            case 8:
                VoiceTitleViewNew.initAnim$lambda5((VoiceTitleViewNew) this.target, this.flag);
                return;
            default:
                WindowsInsetsManager.c((WindowsInsetsManager) this.target, this.flag);
                return;
        }
    }
}
