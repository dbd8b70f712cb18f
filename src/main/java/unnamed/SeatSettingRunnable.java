/*
 * Applies a seat setting and then dismisses the tips dialog it was built with. Each type writes
 * one boolean preference on the presenter and sends a matching socket request. Types 0 and 1 set
 * SP_CHANGE_SINGLE_MIC and call updateRightDetail for "screens". Types 2 and 3 set SP_CHANGE_MIC
 * and request seat number 17, and type 4 and any other value set SP_CHANGE_MIC and request 13.
 * Types 0, 2 and 4 store true, while 1, 3 and the rest store false.
 */
package unnamed;

import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.dialog.TipsDialog;
import cybemex.project.voice.presenter.VoiceNewSettingPresenter;

public final class SeatSettingRunnable implements Runnable {
    public final int type;
    public final VoiceNewSettingPresenter presenter;
    public final TipsDialog dialog;

    public SeatSettingRunnable(VoiceNewSettingPresenter voiceNewSettingPresenter, TipsDialog tipsDialog, int i) {
        this.type = i;
        this.presenter = voiceNewSettingPresenter;
        this.dialog = tipsDialog;
    }

    @Override
    public final void run() {
        TipsDialog tipsDialog;
        switch (this.type) {
            case 0:
                // apply writes the preference asynchronously, so the socket request that follows
                // does not wait for the disk write.
                this.presenter.preferences.edit().putBoolean("SP_CHANGE_SINGLE_MIC", true).apply();
                VoiceSocketHelper.updateRightDetail("screens", 1, null, new CallbackDispatcher3(12));
                tipsDialog = this.dialog;
                break;
            case 1:
                this.presenter.preferences.edit().putBoolean("SP_CHANGE_SINGLE_MIC", false).apply();
                VoiceSocketHelper.updateRightDetail("screens", 1, null, new CallbackDispatcher3(11));
                tipsDialog = this.dialog;
                break;
            case 2:
                this.presenter.preferences.edit().putBoolean("SP_CHANGE_MIC", true).apply();
                VoiceSocketHelper.changeSeatNumber(17);
                tipsDialog = this.dialog;
                break;
            case 3:
                this.presenter.preferences.edit().putBoolean("SP_CHANGE_MIC", false).apply();
                VoiceSocketHelper.changeSeatNumber(17);
                tipsDialog = this.dialog;
                break;
            case 4:
                this.presenter.preferences.edit().putBoolean("SP_CHANGE_MIC", true).apply();
                VoiceSocketHelper.changeSeatNumber(13);
                tipsDialog = this.dialog;
                break;
            default:
                this.presenter.preferences.edit().putBoolean("SP_CHANGE_MIC", false).apply();
                VoiceSocketHelper.changeSeatNumber(13);
                tipsDialog = this.dialog;
                break;
        }
        // Every branch assigns the dialog, so it is dismissed whichever setting was applied. A
        // null dialog throws here, but only after the request has already been sent.
        tipsDialog.dismiss();
    }
}
