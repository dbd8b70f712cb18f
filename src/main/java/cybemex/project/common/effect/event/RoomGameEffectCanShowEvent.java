/*
 * Carries one final flag, set at construction, saying whether game effects can show.
 */
package cybemex.project.common.effect.event;

public class RoomGameEffectCanShowEvent {

    public final boolean canShow;

    public RoomGameEffectCanShowEvent(boolean canShow) {

        this.canShow = canShow;
    }
}
