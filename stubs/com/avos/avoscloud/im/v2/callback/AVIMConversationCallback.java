// Stand-in for the LeanCloud instant-messaging SDK (a chat service, not served here and not
// rebuilt): the end of a conversation call.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMConversationCallback {
    public abstract void done(AVIMException e);
}
