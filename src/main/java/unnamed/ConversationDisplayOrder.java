/*
 * Adapts ConversationViewManager.getDisplayOrder to a ToIntFunction, so display attributes can be
 * sorted or compared by order. An argument that is not DisplayAttrs throws ClassCastException.
 */
package unnamed;

import java.util.function.ToIntFunction;

import cybemex.project.chat.bean.ConversationCrowdChatListBean;
import cybemex.project.chat.view.ConversationViewManager;

public final class ConversationDisplayOrder implements ToIntFunction {
    @Override
    public final int applyAsInt(Object obj) {
        return ConversationViewManager.getDisplayOrder((ConversationCrowdChatListBean.DisplayAttrs) obj);
    }
}
