/*
 * Gathers the string keys and values used to tell WebSocket messages apart, plus an enum that maps
 * each wire name to a message type. getMsgType looks up a received action string and returns the
 * matching MsgType, or null when nothing matches.
 */
package cn.sytarex.connector;

import android.text.TextUtils;

interface IWebSocketDefines {

    /**
     * Shared value for an unset id; as an interface constant it is implicitly public static final.
     */
    int INVALID_ID = -1;

    /** 关键字 */
    // 消息种类关键字
    String KEY_ACTION = "action";

    /**
     * VALUE_CAN_START_BROADCAST and VALUE_MUTE_ALL repeat wire strings also held by
     * MsgType.CAN_START_BROADCAST and by MuteAll's type field, so a change to one must be mirrored
     * in the other.
     */
    String VALUE_STATE_CHANGE = "stateChange";
    String VALUE_CAN_START_BROADCAST = "canStartBroadcast";
    String VALUE_SCREEN_SHARE = "screenShare";
    String VALUE_MUTE_ALL = "muteAll";
    String VALUE_CONNECT_INFO = "connectInfo";
    String VALUE_SHOW_VIDEO_MAP = "showVideoMap";

    /**
     * WebSocket消息类型
     */
    enum MsgType {
        /**
         * Each constant stores its exact wire string, and matching is exact and case-sensitive;
         * for example JOIN_ROOM matches only 'commingRoom', and DIRECT_ANSWERS and ICE_CANDIDATE
         * match the actions that DirectAnswer and IceCandidate send.
         */
        ROOM_INFO("roomInfo"),
        ANSWER("answers"),
        MEDIA_ANSWER("mediaAnswer"),
        MEDIA_OFFER("mediaOffer"),
        USER_LEAVE("userLeave"),
        JOIN_ROOM("commingRoom"),
        ICE_CANDIDATE("iceCandidate"),
        DIRECT_OFFERS("directOffers"),
        DIRECT_ANSWERS("directAnswers"),
        RELEASE_PEER("releasePeer"),
        MESSAGE("message"),
        CAN_ENTER_ROOM("canEnterRoom"), // 可以进房间
        CAN_START_BROADCAST("canStartBroadcast"),
        TIP("tip");

        private String type;

        MsgType(String type) {
            this.type = type;
        }

        public String getValue() {
            return type;
        }

        /**
         * Tests the constants one after another with TextUtils.equals, so a null or unknown string
         * yields null instead of throwing, and callers must handle that null. All fourteen
         * constants are covered, so any new constant has to be added to this chain before it can
         * be returned. Example: 'answers' gives ANSWER, while 'Answers' gives null.
         */
        public static MsgType getMsgType(String type) {
            return TextUtils.equals(type, ROOM_INFO.getValue()) ? ROOM_INFO :
                    TextUtils.equals(type, MEDIA_ANSWER.getValue()) ? MEDIA_ANSWER :
                            TextUtils.equals(type, MEDIA_OFFER.getValue()) ? MEDIA_OFFER :
                                    TextUtils.equals(type, USER_LEAVE.getValue()) ? USER_LEAVE :
                                            TextUtils.equals(type, ANSWER.getValue()) ? ANSWER :
                                                    TextUtils.equals(type, JOIN_ROOM.getValue()) ? JOIN_ROOM :
                                                            TextUtils.equals(type, DIRECT_ANSWERS.getValue()) ? DIRECT_ANSWERS :
                                                                    TextUtils.equals(type, DIRECT_OFFERS.getValue()) ? DIRECT_OFFERS :
                                                                            TextUtils.equals(type, ICE_CANDIDATE.getValue()) ? ICE_CANDIDATE :
                                                                                    TextUtils.equals(type, RELEASE_PEER.getValue()) ? RELEASE_PEER :
                                                                                            TextUtils.equals(type, MESSAGE.getValue()) ? MESSAGE :
                                                                                                    TextUtils.equals(type, CAN_START_BROADCAST.getValue()) ? CAN_START_BROADCAST :
                                                                                                            TextUtils.equals(type, CAN_ENTER_ROOM.getValue()) ? CAN_ENTER_ROOM :
                                                                                                                    TextUtils.equals(type, TIP.getValue()) ? TIP : null;
        }

    }
}
