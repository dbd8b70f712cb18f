package cybemex.project.common.effect;

/**
 * Effect events of a seat's player.
 */
public class PlayerEffectEvents {

    /** The player on seat position was touched. */
    public static class PositionEvent {
        public final int position;

        public PositionEvent(int position) {
            this.position = position;
        }
    }
}
