/*
 * Builds the image-token request path for a chat message from the client conversation id of its
 * wrapped message. The switch has only a default, so every kind returns the same string.
 */
package unnamed;

import com.mirezo.action.Function;

import cybemex.project.chat.bean.ConversationMsgWrapper;
import cybemex.project.chat.view.ConversationViewManager;

public final class ConversationUrlFunction implements Function {
    public final ConversationMsgWrapper wrapper;
    public final int kind;

    public ConversationUrlFunction(ConversationMsgWrapper wrapper, int kind) {
        this.kind = kind;
        this.wrapper = wrapper;
    }

    @Override
    public final String getString() {
        switch (this.kind) {
            default:
                // For example, id "c42" gives "/image/token?type=chat/c42". A null id becomes
                // "null" through string concatenation.
                return "/image/token?type=chat/" + this.wrapper.msg.client_conversationId;
        }
    }
}
