/*
 * Groups two empty nested classes that carry no data, so only their type tells them apart.
 */
package cybemex.werewolf.event;

public class BloodEvent {
    public static class BloodGameStartEvent {
    }

    public static class BloodGameOverEvent {
    }
}
