/*
 * React Native bridge Callback that hands the raw argument array and the VoiceSlideActivity to one
 * of two static handlers, chosen by mode.
 */
package unnamed;

import com.facebook.react.bridge.Callback;

import cybemex.project.voice.activity.VoiceSlideActivity;

public final class VoiceSlideCallback implements Callback {

    public final int mode;

    public final VoiceSlideActivity activity;

    public VoiceSlideCallback(VoiceSlideActivity voiceSlideActivity, int i) {
        mode = i;
        activity = voiceSlideActivity;
    }

    @Override
    public final void invoke(Object[] objArr) {
        // The array is passed on without checks. Mode 0 takes the first handler and any other mode
        // the second.
        switch (mode) {
            case 0:
                VoiceSlideActivity.onFirstReactCallback(objArr, activity);
                return;
            default:
                VoiceSlideActivity.onSecondReactCallback(objArr, activity);
                return;
        }
    }
}
