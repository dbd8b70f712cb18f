/*
 * Wraps two VoiceSlideActivity callbacks as a Kotlin one-argument function. The argument is
 * unboxed to an int position. Id 0 then calls onSlidePositionSelected, any other id calls
 * onSlidePageChanged, and the function returns that handler's result.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import cybemex.project.voice.activity.VoiceSlideActivity;

public final class VoiceSlidePageCallback implements Function1 {
    private final int id;
    public final VoiceSlideActivity activity;

    public VoiceSlidePageCallback(VoiceSlideActivity voiceSlideActivity, int i) {
        this.id = i;
        this.activity = voiceSlideActivity;
    }

    public Object invoke(Object obj) {
        int intValue = (Integer) obj;
        switch (this.id) {
            case 0:
                return VoiceSlideActivity.onSlidePositionSelected(this.activity, intValue);
            default:
                return VoiceSlideActivity.onSlidePageChanged(this.activity, intValue);
        }
    }
}
