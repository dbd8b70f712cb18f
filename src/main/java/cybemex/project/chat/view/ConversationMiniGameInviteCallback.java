package cybemex.project.chat.view;

import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.bean.ConversationMsgWrapper;
import cybemex.project.chat.callback.ConversationMsgRequestCallBack;
import cybemex.project.common.model.minigame.MiniGamePopWindowItemClickEvent;

/**
 * The callback of a mini game invitation: its row shows while it goes out, then the game starts
 * with the other user, or the row shows the failure.
 */
public class ConversationMiniGameInviteCallback implements ConversationMsgRequestCallBack<ConversationMsg> {
    public final ConversationViewManager manager;
    public final MiniGamePopWindowItemClickEvent event;
    public ConversationMsgWrapper miniGameWrapper;

    public ConversationMiniGameInviteCallback(ConversationViewManager manager, MiniGamePopWindowItemClickEvent event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public void onStart(Object t) {
    }

    @Override
    public void onFinish(Object t) {
        manager.getUiHandler().postSafely(new MessageActionTask(1, this, t));
    }

    @Override
    public void onError(Object t, String msg) {
        manager.getUiHandler().postSafely(new MessageActionTask(2, this, msg));
    }

    @Override
    public void onCancel(Object t) {
        manager.getUiHandler().postSafely(new MessageActionTask(2, this, null));
    }

    @Override
    public void onSuccess(Object object) {
        manager.getUiHandler().postSafely(new MessageActionTask(3, this, event));
    }
}
