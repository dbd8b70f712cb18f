package cybemex.project.common.event;

/**
 * State changes of the servers the app talks to, on the event bus.
 */
public class ServerEvent {

    /**
     * The voice (audio) server connection: action 0 when it is lost, 1 when it is up.
     */
    public static class AudioServerEvent {
        private final int action;

        public AudioServerEvent(int action) {
            this.action = action;
        }

        public int getAction() {
            return action;
        }
    }
}
