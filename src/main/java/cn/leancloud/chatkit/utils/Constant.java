/*
 * Shared string keys for the chat code. Each value equals its constant's own name, except
 * EVENT_LEAVE_CHAT, whose value is "LEAVE_EVENT_CHAT".
 */
package cn.leancloud.chatkit.utils;

public class Constant {
    public static final String CHAT_TIME= "CHAT_TIME";

    public static final String USER_ICON = "USER_ICON";
    public static final String USER_NAME = "USER_NAME";
    public static final String USER_SEX = "USER_SEX";
    public static final String USER_ID = "USER_ID";
    public static final String USER_CHAT_TYPE = "USER_CHAT_TYPE";
    public static final String EVENT_CHAT = "EVENT_CHAT";
    public static final String EVENT_LEAVE_CHAT = "LEAVE_EVENT_CHAT";
    public static final String MESSAGE_TYPE = "MESSAGE_TYPE";
    public static final String MESSAGE_TYPE_CHAT = "MESSAGE_TYPE_CHAT";
    public static final String CHAT_MESSAGE = "CHAT_MESSAGE";

    //game
    public static final String ROOM_ID = "ROOM_ID";
    /**
     * ROOM_ID, GAME_TYPE and ROOM_PASSWORD have the same text as the attribute keys the chat text
     * holder looks up literally.
     */
    public static final String GAME_TYPE = "GAME_TYPE";
    /**
     * The intent helper stores the room password under "password", not under this value, so the
     * two keys are not interchangeable.
     */
    public static final String ROOM_PASSWORD = "ROOM_PASSWORD";
}
