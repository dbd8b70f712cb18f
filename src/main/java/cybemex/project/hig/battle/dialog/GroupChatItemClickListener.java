/*
 * Handles a tap on one group chat row of the invite dialog: it toggles that chat's selection in
 * the dialog, then redraws the row.
 */
package cybemex.project.hig.battle.dialog;

import android.view.View;

import cybemex.project.chat.bean.ConversationCrowdChatListBean;

public final class GroupChatItemClickListener implements View.OnClickListener {

    public final BattleLobbyInviteGroupChatDialog dialog;

    public final ConversationCrowdChatListBean.ChatListItemBean chatItemBean;

    public final BattleLobbyInviteGroupChatDialog.GroupChatAdapter adapter;

    public final int position;

    public GroupChatItemClickListener(BattleLobbyInviteGroupChatDialog battleLobbyInviteGroupChatDialog, ConversationCrowdChatListBean.ChatListItemBean chatItemBean, BattleLobbyInviteGroupChatDialog.GroupChatAdapter groupChatAdapter, int position) {
        this.dialog = battleLobbyInviteGroupChatDialog;
        this.chatItemBean = chatItemBean;
        this.adapter = groupChatAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        dialog.toggleSelect(chatItemBean);
        // Notifying after the toggle lets the rebind see the new state. Only the stored position
        // is refreshed, not the whole list.
        adapter.notifyItemChanged(position);
    }
}
