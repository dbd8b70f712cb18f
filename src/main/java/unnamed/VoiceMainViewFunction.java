package unnamed;

import kotlin.jvm.functions.Function0;

import cybemex.project.voice.component.VoiceMainViewNew2;

/**
 * invoke() returns whatever the chosen helper returns. Type 0 shows the wedding blessing dialog,
 * and any other type updates the audio config.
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
            return VoiceMainViewNew2.invokeAudioConfigUpdate(this.mainView);
        }
        return VoiceMainViewNew2.showWeddingBlessingDialog(this.mainView);
    }
}
