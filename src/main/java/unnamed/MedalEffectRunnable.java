/*
 * Plays a medal manifest animation on a MedalEffectView as a Runnable, using the manifest item and
 * the user's medal effect captured at construction.
 */
package unnamed;

import cybemex.project.common.effect.medal.MedalEffectView;
import cybemex.project.common.effect.medal.MedalManifestBean;
import cybemex.project.common.model.UserInfoResult;

public final class MedalEffectRunnable implements Runnable {
    public final MedalEffectView view;
    public final int caseIndex;
    public final UserInfoResult.MedalEffect medalEffect;
    public final MedalManifestBean.MedalManiFestItem item;

    /**
     * Marks caseIndex 0. The second constructor differs only in the extra float parameter and in
     * marking caseIndex 1.
     */
    public MedalEffectRunnable(MedalEffectView medalEffectView, MedalManifestBean.MedalManiFestItem medalManiFestItem, UserInfoResult.MedalEffect medalEffect) {
        this.caseIndex = 0;
        this.view = medalEffectView;
        this.item = medalManiFestItem;
        this.medalEffect = medalEffect;
    }

    public MedalEffectRunnable(MedalEffectView medalEffectView, MedalManifestBean.MedalManiFestItem medalManiFestItem, UserInfoResult.MedalEffect medalEffect, float f) {
        this.caseIndex = 1;
        this.view = medalEffectView;
        this.item = medalManiFestItem;
        this.medalEffect = medalEffect;
    }

    @Override
    public final void run() {
        // The fields are read into locals before the switch. Both branches make the same
        // playManifestAnimation call with the stored item and effect, so caseIndex does not change
        // what runs.
        int i = this.caseIndex;
        UserInfoResult.MedalEffect medalEffect = this.medalEffect;
        MedalManifestBean.MedalManiFestItem medalManiFestItem = this.item;
        MedalEffectView medalEffectView = this.view;
        switch (i) {
            case 0:
                medalEffectView.playManifestAnimation(medalManiFestItem, medalEffect);
                return;
            default:
                medalEffectView.playManifestAnimation(medalManiFestItem, medalEffect);
                return;
        }
    }
}
