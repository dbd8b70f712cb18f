/*
 * An empty class whose type alone can carry meaning.
 */
package cybemex.project.common.effect.event;

public class RoomGameEffectsTestEvent {
}
