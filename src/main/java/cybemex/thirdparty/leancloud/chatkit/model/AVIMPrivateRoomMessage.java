package cybemex.thirdparty.leancloud.chatkit.model;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/**
 * A chat message of the app's own type: an invitation to a private voice room.
 */
public class AVIMPrivateRoomMessage extends AVIMTypedMessage {
}
