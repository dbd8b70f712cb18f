/*
 * Event payloads: SpeakStatus carries a user id and whether that user speaks, and
 * PasswordChangeSuccess carries no data.
 */
package cybemex.norlevik.event;

public class FlightEvent {
    public static class SpeakStatus {
        public String user_id;
        public boolean speak;

        public SpeakStatus(String userId, boolean status) {
            user_id = userId;
            speak = status;
        }
    }

    public static class PasswordChangeSuccess {

    }
}
