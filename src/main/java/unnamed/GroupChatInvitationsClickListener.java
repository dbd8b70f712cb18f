/*
 * Click listener for a group-chat invitation screen: type 0 closes the activity, and any other
 * type asks to join the group using the ids the activity received.
 */
package unnamed;

import cybemex.project.chat.ChatListResultCallback;
import cybemex.project.chat.GroupChatInvitationsActivity;
import cybemex.project.chat.api.ConversationApiManager;

public final class GroupChatInvitationsClickListener implements android.view.View.OnClickListener
{

    public final GroupChatInvitationsActivity activity;

    public final int type;


    public GroupChatInvitationsClickListener(cybemex.project.chat.GroupChatInvitationsActivity groupChatInvitationsActivity, int i)
    {
        this.type = i;
        this.activity = groupChatInvitationsActivity;
    }

    public final void onClick(android.view.View view)
    {
        switch (this.type)
        {
            case 0:
                this.activity.finish();
                return;

            default:
                // The user id and message id are read from the activity at click time, and the
                // outcome goes to a ChatListResultCallback of type 1; this branch does not finish
                // the activity.
                ConversationApiManager.joinCrowd(this.activity.receivedUserId, this.activity.receivedMessageId, new ChatListResultCallback(this.activity, 1));
                return;
        }
    }
}
