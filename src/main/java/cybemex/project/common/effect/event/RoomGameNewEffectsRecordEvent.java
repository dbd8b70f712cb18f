/*
 * Carries one final effect name, set when the event is built.
 */
package cybemex.project.common.effect.event;

public class RoomGameNewEffectsRecordEvent {

    public final String effectName;

    public RoomGameNewEffectsRecordEvent(String effectName) {

        this.effectName = effectName;
    }
}
