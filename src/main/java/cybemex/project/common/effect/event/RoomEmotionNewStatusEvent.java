/*
 * Holds no fields, so only its type can carry meaning.
 */
package cybemex.project.common.effect.event;

public class RoomEmotionNewStatusEvent {
}
