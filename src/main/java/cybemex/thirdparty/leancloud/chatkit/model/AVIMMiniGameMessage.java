package cybemex.thirdparty.leancloud.chatkit.model;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/**
 * A chat message of the app's own type: an invitation to a mini game.
 */
public class AVIMMiniGameMessage extends AVIMTypedMessage {
}
