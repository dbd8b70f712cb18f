/*
 * Reports a failed action back through a VoiceSlideCallback. When run, it looks up the
 * action-failed text with MessageUtils.getString and passes it to the callback's invoke as the
 * only element of a one-element argument array.
 */
package unnamed;

import com.R;

import cybemex.project.common.utils.MessageUtils;

public final class ActionFailedNotifier implements Runnable {
    public final int kind;

    public final VoiceSlideCallback callback;

    public ActionFailedNotifier(final VoiceSlideCallback callback,
                                final int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Kind 0, kind 1 and every other value take identical steps, so kind never changes what
        // the callback receives.
        switch (kind) {
            case 0: {
                final VoiceSlideCallback callback = this.callback;

                final Object[] objArr = new Object[1];
                objArr[0] = MessageUtils.getString(R.string.string_action_failed);
                callback.invoke(objArr);
                break;
            }
            case 1: {
                final VoiceSlideCallback callback2 = this.callback;

                final Object[] objArr2 = new Object[1];
                objArr2[0] = MessageUtils.getString(R.string.string_action_failed);
                callback2.invoke(objArr2);
                break;
            }
            default: {
                final VoiceSlideCallback callback3 = this.callback;

                final Object[] objArr3 = new Object[1];
                objArr3[0] = MessageUtils.getString(R.string.string_action_failed);
                callback3.invoke(objArr3);
                break;
            }
        }
    }
}
