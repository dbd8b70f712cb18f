/*
 * Handles four clicks on the conversation background screen: closing it, opening the background
 * chooser, or asking the activity's image picker for a file or a camera image. The type chosen at
 * construction picks the action, and the activity's fields are read at click time.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cybemex.project.chat.ConversationBackgroundActivity;
import cybemex.project.chat.ConversationChooseBackgroundActivity;

public final class ConversationBackgroundClickListener implements View.OnClickListener {
    // selects which button of the activity was clicked
    public final int type;
    public final ConversationBackgroundActivity activity;

    public ConversationBackgroundClickListener(ConversationBackgroundActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        ConversationBackgroundActivity activity = this.activity;
        switch (type) {
            case 0:
                activity.finish();
                return;
            case 1:
                {
                    // The conversation id and image key are read when clicked, not when the
                    // listener is built, so the chooser gets the activity's current values under
                    // conversation_tid and conversation_image_key.
                    String conversationTid = activity.conversationTid;
                    String imageKey = activity.conversationImageKey;
                    Intent intent = new Intent(activity, ConversationChooseBackgroundActivity.class);
                    intent.putExtra("conversation_tid", conversationTid);
                    intent.putExtra("conversation_image_key", imageKey);
                    activity.startActivity(intent);
                    return;
                }
            case 2:
                activity.imagePicker.filesPicker(activity);
                return;
            // Any type other than 0, 1 or 2 opens the camera picker.
            default:
                activity.imagePicker.cameraPicker(activity);
                return;
        }
    }
}
