package cybemex.project.common.effect.event;

/**
 * A seat's game effect (dice, card, ...) started: its type, how many decors it shows and the id
 * of this play, so the room can hold other game effects back while it runs.
 */
public class RoomGameEffectsRecordEvent {

    public final String type;
    public final int decors;
    public final long playId;

    public RoomGameEffectsRecordEvent(String type, int decors, long playId) {
        this.type = type;
        this.decors = decors;
        this.playId = playId;
    }
}
