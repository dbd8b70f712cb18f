package cybemex.project.common.model;

/**
 * Events of the game socket for the debug console.
 */
public class GameEvent {

    /** A frame that went out on a game socket, as text. */
    public static class SendMessageEvent {
        private final String message;

        public SendMessageEvent(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
