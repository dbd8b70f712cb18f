// Stand-in for the LeanCloud instant-messaging SDK (a chat service, not served here and not
// rebuilt): an error of the chat service.
package com.avos.avoscloud.im.v2;

public class AVIMException extends Exception {
    public AVIMException(String message) {
        super(message);
    }
}
