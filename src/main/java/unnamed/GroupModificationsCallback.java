/*
 * Kotlin Function1 callback that shows the administrators of a group chat on a
 * GroupModificationsFragment, guarded by the state of the fragment's
 * ConversationGroupChatViewModel. Kind 0 receives the chat item as its argument and shows it only
 * once the view model's member list holds a value. Any other kind ignores its argument and reads
 * the current chat item from the view model instead. Both branches return Unit.INSTANCE, because
 * Function1 must return a result.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import cybemex.project.chat.bean.ConversationCrowdChatListBean;
import cybemex.project.chat.bean.CrowdChatMemberListBean;
import cybemex.project.chat.fragment.GroupModificationsFragment;
import cybemex.project.chat.viewmodel.ConversationGroupChatViewModel;

public final class GroupModificationsCallback implements Function1 {
    public final int kind;
    public final GroupModificationsFragment fragment;

    public GroupModificationsCallback(GroupModificationsFragment groupModificationsFragment, int i) {
        this.kind = i;
        this.fragment = groupModificationsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ConversationCrowdChatListBean.ChatListItemBean chatListItemBean = (ConversationCrowdChatListBean.ChatListItemBean) obj;
                GroupModificationsFragment groupModificationsFragment = this.fragment;
                // Each link of the chain is null-checked. A missing view model, an unset LiveData
                // field or an empty value each skip the call instead of throwing.
                ConversationGroupChatViewModel viewModel = groupModificationsFragment.viewModel;
                LiveData memberList = viewModel != null ? viewModel.memberList : null;
                CrowdChatMemberListBean memberListBean = memberList != null ? (CrowdChatMemberListBean) memberList.getValue() : null;
                if (memberListBean != null) {
                    // The member list is only tested for presence, and the bean itself is not
                    // passed on.
                    groupModificationsFragment.showAdministrators(chatListItemBean);
                }
                return Unit.INSTANCE;
            default:
                GroupModificationsFragment groupModificationsFragment2 = this.fragment;
                ConversationGroupChatViewModel viewModel2 = groupModificationsFragment2.viewModel;
                LiveData chatItem = viewModel2 != null ? viewModel2.chatItem : null;
                if ((chatItem != null ? (ConversationCrowdChatListBean.ChatListItemBean) chatItem.getValue() : null) != null) {
                    ConversationCrowdChatListBean.ChatListItemBean currentItem = null;
                    // The item is fetched again rather than reused from the check above, so
                    // showAdministrators gets whatever chatItem holds at this point.
                    ConversationGroupChatViewModel viewModel3 = groupModificationsFragment2.viewModel;
                    if (viewModel3 != null) {
                        LiveData chatItem2 = viewModel3.chatItem;
                        if (chatItem2 != null) {
                            currentItem = (ConversationCrowdChatListBean.ChatListItemBean) chatItem2.getValue();
                        }
                    }
                    groupModificationsFragment2.showAdministrators(currentItem);
                }
                return Unit.INSTANCE;
        }
    }
}
