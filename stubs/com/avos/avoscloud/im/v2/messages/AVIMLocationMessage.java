// Stand-in for the LeanCloud instant-messaging SDK (a chat service, not served here and not
// rebuilt): a location message.
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

public class AVIMLocationMessage extends AVIMTypedMessage {
}
