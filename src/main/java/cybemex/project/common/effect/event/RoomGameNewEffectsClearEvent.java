/*
 * Carries one final position to clear, set when the event is built.
 */
package cybemex.project.common.effect.event;

public class RoomGameNewEffectsClearEvent {

    public final int clearPosition;

    public RoomGameNewEffectsClearEvent(int clearPosition) {

        this.clearPosition = clearPosition;
    }
}
