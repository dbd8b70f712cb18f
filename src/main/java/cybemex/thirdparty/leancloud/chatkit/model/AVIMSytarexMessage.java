package cybemex.thirdparty.leancloud.chatkit.model;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/**
 * A chat message of the app's own type: an invitation to a room; its attrs carry ROOM_ID, ROOM_PASSWORD and GAME_TYPE.
 */
public class AVIMSytarexMessage extends AVIMTypedMessage {
}
