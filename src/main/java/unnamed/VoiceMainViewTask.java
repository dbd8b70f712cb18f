/*
 * Runnable that reports an upload error or an upload start for a VoiceMainViewNew2 through the
 * VoiceMainViewNew2Observer companion. It carries a String and a long captured at construction.
 */
package unnamed;

import cybemex.project.voice.component.VoiceMainViewNew2;
import cybemex.project.voice.component.VoiceMainViewNew2Observer;

public final class VoiceMainViewTask implements Runnable {

    public final int mode;

    public final VoiceMainViewNew2 mainView;
    public final String text;
    public final long value;

    public VoiceMainViewTask(VoiceMainViewNew2 voiceMainViewNew2, String str, long j, int i) {
        mode = i;
        mainView = voiceMainViewNew2;
        text = str;
        value = j;
    }

    @Override
    public final void run() {
        VoiceMainViewNew2 voiceMainViewNew2 = mainView;
        String str = text;
        long j = value;
        // Mode 0 reports the error and every other value reports a start. The same text and value
        // are passed in both cases.
        switch (mode) {
            case 0:
                VoiceMainViewNew2Observer.Companion.dispatchUploadError(voiceMainViewNew2, str, j);
                return;
            default:
                VoiceMainViewNew2Observer.Companion.dispatchUploadStart(voiceMainViewNew2, str, j);
                return;
        }
    }
}
