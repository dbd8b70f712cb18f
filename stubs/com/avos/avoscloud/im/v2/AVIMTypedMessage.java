// Stand-in for the LeanCloud instant-messaging SDK (a chat service, not served here and not
// rebuilt): a message of a known type, with its text.
package com.avos.avoscloud.im.v2;

public class AVIMTypedMessage extends AVIMMessage {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
