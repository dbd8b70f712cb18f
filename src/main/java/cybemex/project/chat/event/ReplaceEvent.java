/*
 * Event payload holding one conversation message wrapper in a public field.
 */
package cybemex.project.chat.event;

import cybemex.project.chat.bean.ConversationMsgWrapper;

public class ReplaceEvent {
    public ConversationMsgWrapper message;
}
