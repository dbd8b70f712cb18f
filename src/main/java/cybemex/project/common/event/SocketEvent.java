package cybemex.project.common.event;

import java.util.List;

import cybemex.project.common.engine.task.SocketCallBack;

/**
 * Events of the room sockets on the event bus: connection state, a reconnect that gave up, the
 * game's boot, and the requests to send a gift, souvenir or card over the room socket.
 */
public class SocketEvent {

    /** Gift target of a send request (type). */
    public static final int TYPE_SEND_GIFT_TO_ONE = 0;

    /** Why a reconnect gave up (ReConnectedFailedEvent type). */
    public static final int ReConnectOutOfTime = 0;
    public static final int ReConnectDismiss = -1;

    /**
     * A socket of the kind intent ("audio", "mini_game", ...) lost its connection (action 1) or
     * is connected again (action 2).
     */
    public static class SocketConnectStateEvent {
        private final String intent;
        private final int action;

        public SocketConnectStateEvent(String intent, int action) {
            this.intent = intent;
            this.action = action;
        }

        public SocketConnectStateEvent(int action) {
            this(null, action);
        }

        public String getIntent() {
            return intent;
        }

        public int getAction() {
            return action;
        }
    }

    /**
     * The socket of the kind intent stopped reconnecting: ReConnectOutOfTime when its attempts ran
     * out, ReConnectDismiss when the server refused it.
     */
    public static class ReConnectedFailedEvent {
        public final String intent;
        private final int type;

        public ReConnectedFailedEvent(String intent, int type) {
            this.intent = intent;
            this.type = type;
        }

        public ReConnectedFailedEvent() {
            this(null, ReConnectOutOfTime);
        }

        public String getIntent() {
            return intent;
        }

        public int getType() {
            return type;
        }
    }

    /** The game finished booting; messages held back until now may go out. */
    public static class BootFinishEvent {
    }

    /**
     * A request to send something to seats of the room: what (gift_type, mainType, displayType,
     * price, count), to whom (peer_ids, or all seats) and whom to tell how it went.
     */
    public static class BaseEvent {
        public int type = TYPE_SEND_GIFT_TO_ONE;
        public String gift_type;
        public String mainType;
        public String displayType;
        public int giftPrice;
        public int openLock;
        public int sendCount = 1;
        public boolean allSeat;
        public List<String> peer_ids;
        public SocketCallBack successCallBack;
        public SocketCallBack failedCallBack;

        /**
         * A request can be sent when it names what to send and, unless it goes to all seats,
         * whom to send it to.
         */
        public boolean isCorrect() {
            return gift_type != null && (allSeat || (peer_ids != null && !peer_ids.isEmpty()));
        }

        public String getGift_type() {
            return gift_type;
        }

        public String getMainType() {
            return mainType;
        }

        public String getDisplayType() {
            return displayType;
        }

        public int getGiftPrice() {
            return giftPrice;
        }

        public int getOpenLock() {
            return openLock;
        }

        public int getSendCount() {
            return sendCount;
        }

        public boolean isAllSeat() {
            return allSeat;
        }

        public List<String> getPeer_ids() {
            return peer_ids;
        }

        public SocketCallBack getSuccessCallBack() {
            return successCallBack;
        }

        public SocketCallBack getFailedCallBack() {
            return failedCallBack;
        }
    }

    public static class SocketSendGiftEvent extends BaseEvent {
    }

    public static class SocketSendSouvenirEvent extends BaseEvent {
    }

    public static class SocketSendCardEvent extends BaseEvent {
    }
}
