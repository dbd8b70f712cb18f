package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import cybemex.project.voice.component.VoiceMainViewNew2;

/**
 * invoke() returns Unit. Type 0 (the wedding blessing page's destroy callback) removes the relive
 * wedding view, and any other type (the wedding chair switch's finish callback) updates the audio
 * config.
 */
public final class VoiceMainViewFunction implements Function0 {

    public final int type;
    public final VoiceMainViewNew2 mainView;

    public VoiceMainViewFunction(VoiceMainViewNew2 voiceMainViewNew2, int i) {
        this.type = i;
        this.mainView = voiceMainViewNew2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        if (this.type != 0) {
            this.mainView.onAudioConfigUpdateDelayed(this.mainView);
            return Unit.INSTANCE;
        }
        this.mainView.onWeddingBlessingDismiss(this.mainView);
        return Unit.INSTANCE;
    }
}
