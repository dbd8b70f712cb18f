/*
 * Bridges two callbacks to one admission-effects dialog. An API result is cast to a String and
 * passed, with any exception, to the dialog's use-result handler. The end of an enter-effect
 * animation makes the dialog refresh its enter effect.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.dialog.AdmissionEffectsDialog;
import cybemex.project.common.effect.entereffect.EnterEffectView;

public final class AdmissionEffectCallback implements EnterEffectView.AnimationPlaybackListen, ApiResult {
    public final AdmissionEffectsDialog dialog;

    public AdmissionEffectCallback(AdmissionEffectsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(Exception e, Object result) {
        // A non-null result that is not a String throws ClassCastException here, before the dialog
        // sees it.
        AdmissionEffectsDialog.onUseResult(dialog, (String) result, e);
    }

    @Override
    public void onPlaybackFinished() {
        AdmissionEffectsDialog.refreshEnterEffect(dialog);
    }
}
