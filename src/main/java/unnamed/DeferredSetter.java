/*
 * Runnable that applies a stored boolean to a stored target when it runs, with kind choosing the
 * target type and the action. The target is cast per kind, so kind and target type must match.
 */
package unnamed;

import com.reyun.solar.engine.SolarEngineManager;
import com.swmansion.reanimated.keyboard.WindowsInsetsManager;

import cybemex.project.common.view.MicDecorView;
import cybemex.project.music.musiccompany.tecent.music.MusicRtcCompanyManager;
import cybemex.project.voice.video.VideoViewUI;
import cybemex.project.voice.video.VoiceRoomVideoFragment;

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
            // Kinds 2, 3, 5 and 7 have their own branches. Every other kind, including 0, 1, 4 and
            // 6, goes to WindowsInsetsManager.c.
            case 2:
                MicDecorView.runStopAnim((MicDecorView) this.target, this.flag);
                return;
            case 3:
                MusicRtcCompanyManager.playMusic$lambda15((MusicRtcCompanyManager) this.target, this.flag);
                return;
            case 5:
                SolarEngineManager.J((String) this.target, this.flag);
                return;
            case 7: {
                VoiceRoomVideoFragment fragment = (VoiceRoomVideoFragment) this.target;
                // Kind 7 stores the flag in isLive first, so the value is kept even when
                // videoViewUI is null and no view is updated.
                boolean fullScreen = fragment.isLive = this.flag;
                VideoViewUI videoViewUI = fragment.videoViewUI;
                if (videoViewUI != null) {
                    videoViewUI.setLiveState(fullScreen);
                }
                return;
            }
            default:
                WindowsInsetsManager.c((WindowsInsetsManager) this.target, this.flag);
                return;
        }
    }
}
