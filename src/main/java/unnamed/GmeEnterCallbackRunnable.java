/*
 * Runs an enter-room result on a GMEEnterCallback. Index 0 reports failure with a fixed message,
 * and any other value reports success.
 */
package unnamed;

import cybemex.project.common.engine.gme.GMEEnterCallback;

public final class GmeEnterCallbackRunnable implements Runnable {
    public final GMEEnterCallback callback;
    public final int caseIndex;

    public GmeEnterCallbackRunnable(GMEEnterCallback gMEEnterCallback, int i) {
        this.caseIndex = i;
        this.callback = gMEEnterCallback;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                // The failure branch calls the callback without a null check, while the success
                // branch below skips a null callback.
                this.callback.onFailure("authbuffer request failed");
                return;
            default:
                GMEEnterCallback gMEEnterCallback = this.callback;
                if (gMEEnterCallback != null) {
                    gMEEnterCallback.onSuccess();
                    return;
                }
                return;
        }
    }
}
