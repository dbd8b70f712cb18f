package unnamed;

import com.mirezo.action.Destroyable;
import java.util.List;
import cybemex.project.chat.db.ConversationMsgDBHelper;
import cybemex.project.chat.view.ConversationViewManager;
import cybemex.project.fmroom.ui.FMTitleView;

/**
 * Ids 0 and 1 of MultiModeAction, moved aside with the ConversationViewManager constructor that
 * makes them: the only caller (FMTitleView) builds id 2, ConversationViewManager is no Destroyable,
 * and the cases call ConversationViewManager.onDbHelperReady/onMessagesLoaded, which exist nowhere.
 */
final class MultiModeActionAside {
    public final boolean flag;
    public final Destroyable target;
    public final int id;

    void cases(Object obj) {
        int i = this.id;
        boolean flag = this.flag;
        Destroyable destroyable = this.target;
        switch (i) {
            case 0:
                // Here obj must be a ConversationMsgDBHelper; in case 1 it must be a List.
                ConversationViewManager.onDbHelperReady((ConversationViewManager) destroyable, flag, (ConversationMsgDBHelper) obj);
                return;
            case 1:
                ConversationViewManager.onMessagesLoaded((List) obj, (ConversationViewManager) destroyable, flag);
                return;
        }
    }

    /**
     * Only ids 0 and 1 fit this constructor. Any other id casts the manager to FMTitleView and
     * throws.
     */
    public MultiModeActionAside(ConversationViewManager conversationViewManager, boolean flag, int i) {
        this.id = i;
        this.target = conversationViewManager;
        this.flag = flag;
    }
}
