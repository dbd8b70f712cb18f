/*
 * Has no fields; its class alone tells it apart from other events.
 */
package cybemex.project.common.effect.event;

public class RoomFunctStatusEvent {
}
