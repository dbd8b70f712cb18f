/*
 * Static setter and getter pairs that write chat and room data into an Intent's extras and read
 * them back. Each pair shares one private key, so a value is only found through its matching
 * getter. Nothing is checked: standard Intent behavior makes each getter return null when its
 * extra was never set. The two UserData values are read back with getParcelableExtra, one for the
 * left side of a chat and one for the right.
 */
package cn.leancloud.chatkit.utils;

import android.content.Intent;

import cybemex.thirdparty.leancloud.chatkit.utils.UserData;

public class IntentDataHelper {

    /**
     * INTENT_TYPE is the extra key, and the three TYPE_ strings below are values meant to be
     * stored under it through setIntentType.
     */
    public final static String INTENT_TYPE = "INTENT_TYPE";
    public static final String TYPE_NOTIFACTION_FROM_SYTAREX = "TYPE_NOTIFACTION_FROM_SYTAREX";
    public static final String TYPE_EVENT_ROOM_FROM_CHAT = "TYPE_EVENT_ROOM_FROM_CHAT";
    public static final String TYPE_ENTER_ROOM_FROM_RN = "TYPE_ENTER_ROOM_FROM_RN";

    /**
     * The keys ROOM_ID, USER_ID and GAME_TYPE have the same text as the matching Constant keys, so
     * extras written with either class use the same names.
     */
    private static final String ROOM_ID = "ROOM_ID";
    private static final String USER_ID = "USER_ID";
    private static final String CHAT_LEFT_USER = "CHAT_LEFT_USER";
    private static final String CHAT_RIGHT_USER = "CHAT_RIGHT_USER";
    /**
     * This key is lowercase "password", unlike the other keys and unlike Constant.ROOM_PASSWORD.
     */
    private static final String PASSWORD = "password";
    private static final String GAME_TYPE = "GAME_TYPE";

    public static void setRoomId(Intent intent,String roomid) {
        intent.putExtra(ROOM_ID, roomid);
    }

    public static String getRoomID(Intent intent) {
        return intent.getStringExtra(ROOM_ID);
    }

    /**
     * Returns null if setChatLeftUser was not called on this intent.
     */
    public static UserData getChatLeftUserData(Intent intent) {
        return intent.getParcelableExtra(CHAT_LEFT_USER);
    }

    public static String getUserID(Intent intent) {
        return intent.getStringExtra(USER_ID);
    }

    public static void setUserId(Intent intent,String userid) {
        intent.putExtra(USER_ID, userid);
    }

    public static void setChatLeftUser(Intent intent,UserData leftUser) {
        intent.putExtra(CHAT_LEFT_USER, leftUser);
    }

    public static void setChatRightUser(Intent intent,UserData rightUser) {
        intent.putExtra(CHAT_RIGHT_USER, rightUser);
    }

    public static UserData getChatRightUserData(Intent intent) {
        return intent.getParcelableExtra(CHAT_RIGHT_USER);
    }

    public static void setRoomPassword(Intent intent,String password) {
        intent.putExtra(PASSWORD, password);
    }

    public static String getRoomPassword(Intent intent) {
        return intent.getStringExtra(PASSWORD);
    }

    public static void setGameType(Intent intent,String gameType) {
        intent.putExtra(GAME_TYPE, gameType);
    }

    public static String getGameType(Intent intent) {
        return intent.getStringExtra(GAME_TYPE);
    }

    /**
     * Overwrites any earlier type on the same intent, because one key holds it.
     */
    public static void setIntentType(Intent intent,String type) {
        intent.putExtra(INTENT_TYPE,type);
    }

    public static String getIntentType(Intent intent) {
        return intent.getStringExtra(INTENT_TYPE);
    }
}
