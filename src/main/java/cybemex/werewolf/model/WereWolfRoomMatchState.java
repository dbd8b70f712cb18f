/*
 * Tracks a room's matching progress as flags plus two start timestamps; it starts with type
 * "join", every flag false and both times 0.
 */
package cybemex.werewolf.model;

public class WereWolfRoomMatchState {
    public String startType = "join";
    public boolean pairing = false;
    public boolean prepareable = false;
    public boolean merging = false;
    public boolean preparing = false;
    public long pairStartTime = 0;
    public long prepareStartTime = 0;

    /**
     * Leaves out both timestamps, and is final so subclasses cannot change it.
     */
    @Override
    public final String toString() {
        return "WereWolfRoomMatchState{" +
                "start_type='" + startType + '\'' +
                ", pairing=" + pairing +
                ", prepareable=" + prepareable +
                ", merging=" + merging +
                ", preparing=" + preparing +
                '}';
    }
}
