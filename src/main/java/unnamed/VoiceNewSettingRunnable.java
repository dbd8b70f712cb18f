/*
 * Defers one of six static steps of VoiceNewSettingViewImpl, each applied to the settings view and
 * another stored view, until the runnable is run.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.view.VoiceNewSettingViewImpl;

public final class VoiceNewSettingRunnable implements Runnable {

    public final int kind;
    public final VoiceNewSettingViewImpl settingView;
    public final View view;

    /**
     * The arguments come as kind, view, settings view, an order that differs from the fields.
     */
    public VoiceNewSettingRunnable(int i, View view, VoiceNewSettingViewImpl voiceNewSettingViewImpl) {
        this.kind = i;
        this.settingView = voiceNewSettingViewImpl;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        View view = this.view;
        VoiceNewSettingViewImpl voiceNewSettingViewImpl = this.settingView;
        // Kinds 0 to 4 call C, y, Q, W and N; any other kind, negatives included, calls K.
        switch (i) {
            case 0:
                VoiceNewSettingViewImpl.C(voiceNewSettingViewImpl, view);
                return;
            case 1:
                VoiceNewSettingViewImpl.y(voiceNewSettingViewImpl, view);
                return;
            case 2:
                VoiceNewSettingViewImpl.Q(voiceNewSettingViewImpl, view);
                return;
            case 3:
                VoiceNewSettingViewImpl.W(voiceNewSettingViewImpl, view);
                return;
            case 4:
                VoiceNewSettingViewImpl.N(voiceNewSettingViewImpl, view);
                return;
            default:
                VoiceNewSettingViewImpl.K(voiceNewSettingViewImpl, view);
                return;
        }
    }
}
