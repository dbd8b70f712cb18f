/*
 * Click handler for the group chat picker used to share a room invite. Mode 0 closes the picker,
 * mode 1 toggles selecting every chat, and any other mode sends an invite to each selected chat
 * and then closes. Selection lives in the isSelect field of each item, in both the activity's
 * chatList and the adapter's items. The allSelected flag on the activity records which way the
 * next toggle goes.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.R;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;

import java.util.ArrayList;

import cybemex.project.BattleInviteTask;
import cybemex.project.chat.SelectGroupChatActivity;
import cybemex.project.chat.adapter.SelectGroupChatListAdapter;
import cybemex.project.chat.bean.ConversationCrowdChatListBean;
import cybemex.project.common.engine.GlobalSocketEngine;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.voice.config.VoiceRoomConfig;

public final class SelectGroupChatClickListener implements View.OnClickListener {

    public final int mode;

    public final SelectGroupChatActivity activity;

    public SelectGroupChatClickListener(SelectGroupChatActivity selectGroupChatActivity, int mode) {
        this.mode = mode;
        this.activity = selectGroupChatActivity;
    }

    @Override
    public final void onClick(View view) {
        SelectGroupChatActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                activity.finish();
                return;
            case 1: {
                // The flag is read once here and flipped in the branch below, so consecutive taps
                // alternate between selecting all and clearing all.
                boolean allSelected = activity.allSelected;
                ArrayList chatList = activity.chatList;
                if (allSelected) {
                    activity.allSelected = false;
                    TextView selectAllView = activity.selectAllView;
                    if (selectAllView != null) {
                        selectAllView.setText(R.string.str_all_select);
                    }
                    // When the adapter is null, only chatList is changed and nothing is redrawn.
                    SelectGroupChatListAdapter adapter = activity.adapter;
                    if (adapter != null) {
                        ArrayList items = adapter.items;
                        int size = items.size();
                        for (int i = 0; i < size; i++) {
                            ((ConversationCrowdChatListBean.ChatListItemBean) items.get(i)).isSelect = false;
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // chatList is cleared on its own because the sending branch reads selection
                    // from chatList, not from the adapter.
                    int size = chatList.size();
                    for (int i = 0; i < size; i++) {
                        ((ConversationCrowdChatListBean.ChatListItemBean) chatList.get(i)).isSelect = false;
                    }
                    TextView selectedCountView = activity.selectedCountView;
                    if (selectedCountView != null) {
                        // After clearing, the count text uses a format string that takes no count
                        // argument.
                        selectedCountView.setText(MessageUtils.getString(R.string.conversation_selection_chat_group_chats_c));
                    }
                } else {
                    activity.allSelected = true;
                    TextView selectAllView = activity.selectAllView;
                    if (selectAllView != null) {
                        selectAllView.setText(R.string.str_cancel_all_select);
                    }
                    SelectGroupChatListAdapter adapter = activity.adapter;
                    if (adapter != null) {
                        ArrayList items = adapter.items;
                        int size = items.size();
                        for (int i = 0; i < size; i++) {
                            ((ConversationCrowdChatListBean.ChatListItemBean) items.get(i)).isSelect = true;
                        }
                        adapter.notifyDataSetChanged();
                    }
                    int size = chatList.size();
                    for (int i = 0; i < size; i++) {
                        ((ConversationCrowdChatListBean.ChatListItemBean) chatList.get(i)).isSelect = true;
                    }
                    TextView selectedCountView = activity.selectedCountView;
                    if (selectedCountView != null) {
                        // The count shown is chatList.size(), since every chat is now selected;
                        // for example, a list of 7 chats shows 7.
                        selectedCountView.setText(MessageUtils.getString(R.string.conversation_selection_chat_group_chats,
                                String.valueOf(chatList.size())));
                    }
                }
                return;
            }
            default: {
                // send the room invitation to every selected group chat
                ArrayList chatList = activity.chatList;
                int size = chatList.size();
                for (int i = 0; i < size; i++) {
                    ConversationCrowdChatListBean.ChatListItemBean bean = (ConversationCrowdChatListBean.ChatListItemBean) chatList.get(i);
                    if (bean.isSelect) {
                        // Game type, share title, room id and password are read again for each
                        // selected chat, so every invite carries the room state at send time.
                        String curGameType = GlobalUserState.getGlobalState().getCurGameType();
                        String shareTitle = VoiceRoomConfig.transferTypeToShareTitle();
                        String curRoomId = GlobalUserState.getGlobalState().getCurRoomId();
                        String password = GlobalUserState.getGlobalState().getPassword();
                        GlobalSocketEngine.INSTANCE.post(new BattleInviteTask(bean, curGameType, shareTitle, curRoomId,
                                password, 1));
                    }
                }
                // The toast and finish also run when no chat was selected, in which case nothing
                // was posted.
                ToastToolKit.showRes(R.string.sytarex_friend_send);
                activity.finish();
                return;
            }
        }
    }
}
