package cybemex.thirdparty.leancloud.chatkit.model;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/**
 * A chat message of the app's own type: a gift sent in the chat; its attrs carry GIFT_TYPE and GIFT_REBATE.
 */
public class AVIMGiftMessage extends AVIMTypedMessage {
}
