/*
 * Click listener bound to a ConversationActivity; its construction-time type chooses between
 * opening the conversation's family page and closing the activity.
 */
package unnamed;

import android.view.View;

import cybemex.project.chat.ConversationActivity;
import cybemex.project.common.service.FamilyServiceHelper;

public final class ConversationActivityClickListener implements View.OnClickListener {
    public final int type;
    public final ConversationActivity activity;

    public ConversationActivityClickListener(ConversationActivity conversationActivity, int i) {
        this.type = i;
        this.activity = conversationActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        ConversationActivity conversationActivity = this.activity;
        switch (i) {
            case 0:
                // Reads conversationInfo at click time, so it must be set by then or this throws
                // NullPointerException; the activity itself is passed as the context.
                FamilyServiceHelper.Companion.openFamilyWithId(conversationActivity, conversationActivity.conversationInfo.familyId);
                return;
            default:
                // Any type other than 0 lands here and simply finishes the activity.
                conversationActivity.finish();
                return;
        }
    }
}
