// Stand-in for the LeanCloud instant-messaging SDK (a chat service, not served here and not
// rebuilt): one chat message, which the chat kit's events and rows carry.
package com.avos.avoscloud.im.v2;

public class AVIMMessage {
}
