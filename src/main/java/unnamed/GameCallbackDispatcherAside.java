package unnamed;

import cybemex.project.chat.api.ConversationGroupChatsListManager;
import cybemex.project.chat.bean.ConversationCrowdChatListBean;
import cybemex.project.hig.battle.dialog.BattleLobbyInviteGroupChatDialog;

/**
 * Cases 1, 3 of GameCallbackDispatcher, moved aside: no caller constructs these kinds (callers
 * build 0, 4, 6, 7, 8, 9, 11, 12, 13, 14, 15, 17, 20, 21, 22), and they call members that exist
 * nowhere in that form (handleGroupChatsResult, onLoadPageResult).
 */
final class GameCallbackDispatcherAside {
    private GameCallbackDispatcherAside() {
    }

    void run() {
        switch (this.kind) {
            case 1:
                BattleLobbyInviteGroupChatDialog.handleGroupChatsResult(exc, (BattleLobbyInviteGroupChatDialog) this.target, (ConversationCrowdChatListBean) obj, this.value);
                return;
            case 3:
                ConversationGroupChatsListManager.onLoadPageResult((ConversationGroupChatsListManager) this.target, this.value, (ConversationCrowdChatListBean) obj, exc);
                return;
        }
    }
}
