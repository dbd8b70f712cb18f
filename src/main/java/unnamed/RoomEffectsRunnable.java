/*
 * Runs deferred steps for a room member's effect view, with the kind chosen at construction
 * picking the step. Kinds 0 and 2 and the default each end with playNext, so the next queued
 * effect can start. Before that, kind 0 tears down the dragon ball animation and the default
 * removes the emoji view. Kind 1 instead posts a clear event for the view's position through
 * RxToolKit, unless a poker or dice_v2 effect is current or the view is busy.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;

import com.garteria.RxToolKit;

import cybemex.project.common.effect.EffectsUtils;
import cybemex.project.common.effect.event.RoomEffectEvent;
import cybemex.project.common.effect.view.RoomDragonBallView;
import cybemex.project.common.effect.view.RoomMemberEffectsView;

public final class RoomEffectsRunnable implements Runnable {

    public final RoomMemberEffectsView view;
    public final int kind;

    public RoomEffectsRunnable(RoomMemberEffectsView roomMemberEffectsView, int i) {
        kind = i;
        view = roomMemberEffectsView;
    }

    @Override
    public final void run() {
        int i = kind;
        RoomMemberEffectsView view = this.view;
        switch (i) {
            case 0:
                RoomDragonBallView roomDragonBallView = view.dragonBallView;
                if (roomDragonBallView != null) {
                    View rootView = roomDragonBallView.rootView;
                    AnimationDrawable ballOneAnim = roomDragonBallView.animation1;
                    // Each of the three frame animations may be null and is stopped only if
                    // present, before the root view is detached.
                    if (ballOneAnim != null) {
                        ballOneAnim.stop();
                    }
                    AnimationDrawable ballSevenAnim = roomDragonBallView.animation2;
                    if (ballSevenAnim != null) {
                        ballSevenAnim.stop();
                    }
                    AnimationDrawable sSRAnim = roomDragonBallView.animation3;
                    if (sSRAnim != null) {
                        sSRAnim.stop();
                    }
                    // The root view is removed only while it has a parent, so a view that is
                    // already detached is left alone.
                    if (rootView.getParent() != null) {
                        roomDragonBallView.container.removeView(rootView);
                    }
                }
                view.playNext();
                return;
            case 1:
                // Poker and dice_v2 effects and a busy view are left as they are. Any other
                // current type, including null, leads to the clear event.
                if (!TextUtils.equals(view.currentType, "poker")
                        && !TextUtils.equals(view.currentType, "dice_v2")
                        && !view.busy) {
                    int actionId = view.position;
                    RoomEffectEvent.RoomEffectClear roomEffectClear = new RoomEffectEvent.RoomEffectClear();
                    roomEffectClear.position = actionId;
                    RxToolKit.post(roomEffectClear);
                }
                return;
            case 2:
                view.playNext();
                return;
            default:
                EffectsUtils.removeViewFromGroup(view.emojiView, view);
                view.playNext();
                return;
        }
    }
}
