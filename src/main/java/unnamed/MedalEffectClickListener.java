/*
 * Forwards a click on a medal effect view in FlowLayout to one of two static handlers. Each
 * handler receives the action and medal effect captured at construction plus the clicked view.
 */
package unnamed;

import android.view.View;

import com.mirezo.action.Action;

import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.view.FlowLayout;

public final class MedalEffectClickListener implements View.OnClickListener {
    // Selects which click handler runs
    public final int type;
    public final Action action;
    public final UserInfoResult.MedalEffect effect;

    public MedalEffectClickListener(Action action, UserInfoResult.MedalEffect effect, int type) {
        this.type = type;
        this.action = action;
        this.effect = effect;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                FlowLayout.FlowLayoutInner.onMedalEffectClick(action, effect, view);
                return;
            // Every type other than 0 goes to the detail click handler.
            default:
                FlowLayout.FlowLayoutInner.onMedalEffectDetailClick(action, effect, view);
                return;
        }
    }
}
