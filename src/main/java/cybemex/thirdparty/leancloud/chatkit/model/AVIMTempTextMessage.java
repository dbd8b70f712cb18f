package cybemex.thirdparty.leancloud.chatkit.model;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/**
 * A chat message of the app's own type: a transient text, such as a typing notice, that the conversation does not keep.
 */
public class AVIMTempTextMessage extends AVIMTypedMessage {
}
