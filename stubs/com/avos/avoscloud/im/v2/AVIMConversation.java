// Stand-in for the LeanCloud instant-messaging SDK (a chat service, not served here and not
// rebuilt): one conversation, which the chat kit's events carry. There is no chat server, and
// nothing in the build reads a conversation's members or messages.
package com.avos.avoscloud.im.v2;

public class AVIMConversation {
}
