/*
 * An empty type; only its class, not any data, can distinguish it.
 */
package cn.leancloud.chatkit.event;

public class FinishConversationEvent {
}
