/*
 * Runnable that hands a stored Kotlin Function1 callback and TipsDialog to one of two static
 * VoiceSlideActivity helpers, picked by the index fixed at construction.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import cybemex.project.voice.activity.VoiceSlideActivity;
import cybemex.project.voice.dialog.TipsDialog;

/* Hands the callback and the tips dialog to one of two VoiceSlideActivity handlers, chosen by caseIndex. */
public final class VoiceSlideTipsDialogRunnable implements Runnable {
    public final int caseIndex;
    public final Function1 callback;
    public final TipsDialog dialog;

    public VoiceSlideTipsDialogRunnable(Function1 callback, TipsDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override // java.lang.Runnable
    public void run() {
        int caseIndex = this.caseIndex;
        Function1 callback = this.callback;
        TipsDialog tipsDialog = this.dialog;
        // Index 0 calls applyTipsDialogCallback and every other value calls
        // invokeTipsDialogCallback. Neither reads anything but the callback and dialog captured in
        // the constructor.
        switch (caseIndex) {
            case 0:
                VoiceSlideActivity.applyTipsDialogCallback(callback, tipsDialog);
                return;
            default:
                VoiceSlideActivity.invokeTipsDialogCallback(callback, tipsDialog);
                return;
        }
    }
}
