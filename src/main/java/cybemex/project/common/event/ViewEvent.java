package cybemex.project.common.event;

/**
 * Events between the room's views on the event bus: the speak button, friend requests, the gift
 * button and the speech timing of a game.
 */
public class ViewEvent {

    /** The speak (push to talk) button was pressed or let go: a MotionEvent action. */
    public static class SpeakViewEvent {
        private final int motionEvent;

        public SpeakViewEvent(int motionEvent) {
            this.motionEvent = motionEvent;
        }

        public int getMotionEvent() {
            return motionEvent;
        }
    }

    /** The speak panel closes; motionEvent tells how (0 or 1). */
    public static class SpeakViewClose {
        private final int motionEvent;

        public SpeakViewClose(int motionEvent) {
            this.motionEvent = motionEvent;
        }

        public int getMotionEvent() {
            return motionEvent;
        }
    }

    /** The speak popup hides; resetSpeakStatus true also ends speaking. */
    public static class HideSpeakPopWindowEvent {
        private final boolean resetSpeakStatus;

        public HideSpeakPopWindowEvent(boolean resetSpeakStatus) {
            this.resetSpeakStatus = resetSpeakStatus;
        }

        public boolean getResetSpeakStatus() {
            return resetSpeakStatus;
        }
    }

    /** The user asks to befriend toUserId. */
    public static class RequestAddFriendEvent {
        public final String toUserId;

        public RequestAddFriendEvent(String toUserId) {
            this.toUserId = toUserId;
        }

        public String getToUserId() {
            return toUserId;
        }
    }

    /** Someone asks to befriend the user; fromType tells where the request came from. */
    public static class ReceiveAddFriendEvent {
        private final String fromUserID;
        private final String fromUserName;
        private final String fromUserIv;
        private String fromType;

        public ReceiveAddFriendEvent(String fromUserID, String fromUserName, String fromUserIv) {
            this.fromUserID = fromUserID;
            this.fromUserName = fromUserName;
            this.fromUserIv = fromUserIv;
        }

        public ReceiveAddFriendEvent setFromType(String fromType) {
            this.fromType = fromType;
            return this;
        }

        public String getFromUserID() {
            return fromUserID;
        }

        public String getFromUserName() {
            return fromUserName;
        }

        /** The requester's avatar URL. */
        public String getFromUserIv() {
            return fromUserIv;
        }

        public String getFromType() {
            return fromType;
        }
    }

    /** A detected user action (actionKey) that ends the speech countdown. */
    public static class ActionsDetectorEvent {
        public final String actionKey;

        public ActionsDetectorEvent(String actionKey) {
            this.actionKey = actionKey;
        }
    }

    /** Show or hide the gift button. */
    public static class GiftButtonViewEvent {
        public static class RequestShow {
        }

        public static class RequestDismiss {
        }
    }

    public static class SpeechDangerTimeEvent {
    }

    public static class SpeechNoDangerTimeEvent {
    }

    public static class Invite {
    }

    public static class RestoreMicrophone {
    }

    public static class HideKeyBoardEvent {
    }

    public static class LeaveMessageEvent {
    }

    public static class AudioPermissionError {
    }
}
