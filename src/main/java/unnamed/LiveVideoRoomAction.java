/*
 * Each instance is bound to one LiveVideoRoomViewUI and one mode, and func casts its argument to
 * that mode's event type, so an instance subscribed to another event type throws
 * ClassCastException. The gift-animation and online-user branches write straight to view fields of
 * the UI and null-check each field first. Events that arrive before those views exist are
 * therefore dropped silently.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.mirezo.action.Action;

import cybemex.project.common.effect.AnimationEvent;
import cybemex.project.common.effect.AnimationViewGroup;
import cybemex.project.common.event.UpdateConfigEvent;
import cybemex.project.common.show.LiveVideoRoomViewUI;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.utils.PositionHelper;

/**
 * Event handlers of {@link LiveVideoRoomViewUI}, selected by mode:
 * <ul>
 *   <li>#0 - {@code AnimationEvent.GiftAnimSwitchEvent}: configures {@code giftAnimationView}
 *       based on state 1/2/other.</li>
 *   <li>#1 - {@code UpdateConfigEvent.VoiceRoomEvent}: updates the new message tips.</li>
 *   <li>#2 - {@code VoiceEvent.OnLineUsersChangeEvent}: shows {@code toolView} only while
 *       the current user is on a seat.</li>
 * </ul>
 */
public final class LiveVideoRoomAction implements Action {

    /**
     * Any value other than 0 and 1 takes the online-users branch.
     */
    public final int mode;
    public final LiveVideoRoomViewUI ui;

    public LiveVideoRoomAction(LiveVideoRoomViewUI liveVideoRoomViewUI, int i) {
        this.mode = i;
        this.ui = liveVideoRoomViewUI;
    }

    @Override // com.mirezo.action.Action
    public final void func(Object obj) {
        switch (this.mode) {
            case 0: {
                // State 1 hides the view but still allows playback; state 2 shows it, allows
                // playback and places it under the seat; every other state hides it and disables
                // playback.
                int i = ((AnimationEvent.GiftAnimSwitchEvent) obj).state;
                LiveVideoRoomViewUI liveVideoRoomViewUI = this.ui;
                if (i != 1) {
                    if (i != 2) {
                        // The field is re-read and null-checked before each call instead of being
                        // cached once.
                        AnimationViewGroup animationViewGroup = liveVideoRoomViewUI.giftAnimationView;
                        if (animationViewGroup != null) {
                            animationViewGroup.updateAnimationAvailable(false, true);
                        }
                        View view = liveVideoRoomViewUI.giftAnimationView;
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                        AnimationViewGroup animationViewGroup2 = liveVideoRoomViewUI.giftAnimationView;
                        if (animationViewGroup2 != null) {
                            animationViewGroup2.setIsCanPlay(false);
                        }
                        AnimationViewGroup animationViewGroup3 = liveVideoRoomViewUI.giftAnimationView;
                        if (animationViewGroup3 != null) {
                            animationViewGroup3.setunDerTheSeat(false);
                            return;
                        }
                        return;
                    }
                    // State 2 is the only one that makes the view visible and sets it under the
                    // seat.
                    AnimationViewGroup animationViewGroup4 = liveVideoRoomViewUI.giftAnimationView;
                    if (animationViewGroup4 != null) {
                        animationViewGroup4.updateAnimationAvailable(true, false);
                    }
                    View view2 = liveVideoRoomViewUI.giftAnimationView;
                    if (view2 != null) {
                        view2.setVisibility(View.VISIBLE);
                    }
                    AnimationViewGroup animationViewGroup5 = liveVideoRoomViewUI.giftAnimationView;
                    if (animationViewGroup5 != null) {
                        animationViewGroup5.setIsCanPlay(true);
                    }
                    AnimationViewGroup animationViewGroup6 = liveVideoRoomViewUI.giftAnimationView;
                    if (animationViewGroup6 != null) {
                        animationViewGroup6.setunDerTheSeat(true);
                        return;
                    }
                    return;
                }
                // State 1 matches the fallback branch in every call except setIsCanPlay, which
                // gets true here.
                AnimationViewGroup animationViewGroup7 = liveVideoRoomViewUI.giftAnimationView;
                if (animationViewGroup7 != null) {
                    animationViewGroup7.updateAnimationAvailable(false, true);
                }
                View view3 = liveVideoRoomViewUI.giftAnimationView;
                if (view3 != null) {
                    view3.setVisibility(View.GONE);
                }
                AnimationViewGroup animationViewGroup8 = liveVideoRoomViewUI.giftAnimationView;
                if (animationViewGroup8 != null) {
                    animationViewGroup8.setIsCanPlay(true);
                }
                AnimationViewGroup animationViewGroup9 = liveVideoRoomViewUI.giftAnimationView;
                if (animationViewGroup9 != null) {
                    animationViewGroup9.setunDerTheSeat(false);
                    return;
                }
                return;
            }
            case 1: {
                // The event payload is not read; any VoiceRoomEvent triggers a refresh of the
                // tips.
                UpdateConfigEvent.VoiceRoomEvent voiceRoomEvent = (UpdateConfigEvent.VoiceRoomEvent) obj;
                this.ui.updateNewMessageTips();
                return;
            }
            default: {
                VoiceEvent.OnLineUsersChangeEvent onLineUsersChangeEvent = (VoiceEvent.OnLineUsersChangeEvent) obj;
                // Seat state comes from PositionHelper, not from the event.
                int i2 = PositionHelper.isUpSeat() ? View.VISIBLE : View.GONE;
                // If toolView is still null, the visibility computed above is discarded.
                ImageView imageView = this.ui.toolView;
                if (imageView != null) {
                    imageView.setVisibility(i2);
                    return;
                }
                return;
            }
        }
    }
}
