/*
 * Runnable run against a ConversationActivity that either applies a chosen background or records
 * that entering the conversation succeeded. Mode 0 parses payload as a ConversationChooseManifest,
 * hands its image key to the activity's view manager when there is one, and loads its image URL
 * into the activity's background image view. Mode 1 and every other mode do the same thing: they
 * log the payload and set conversationEntered to true.
 */
package unnamed;

import com.garteria.picture.ImageLoader;

import cybemex.project.chat.ConversationActivity;
import cybemex.project.chat.LogHelper;
import cybemex.project.chat.bean.ConversationChooseManifest;
import cybemex.project.chat.view.ConversationViewManager;
import cybemex.project.common.tool.GsonTurnToolKit;

public final class ConversationTask implements Runnable {

    public final int mode;

    public final ConversationActivity activity;

    public final String payload;

    public ConversationTask(ConversationActivity activity, String payload, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                String str = this.payload;
                ConversationActivity activity = this.activity;
                // payload is a JSON manifest with the chosen background image
                ConversationChooseManifest manifest = GsonTurnToolKit.fromJsonOrFastjson(ConversationChooseManifest.class, str);
                ConversationViewManager manager = activity.viewManager;
                // The view manager may be null, and the background image still loads without it.
                if (manager != null) {
                    manager.setImageKey(manifest.image_key);
                }
                // The load uses the background view's own context, so the activity's
                // backgroundImage field must be set before this runs.
                ImageLoader.loadWithBgClamped(activity.backgroundImage.getContext(), manifest.image_url, activity.backgroundImage, 0, 0, 750);
                break;
            case 1:
                String str2 = this.payload;
                ConversationActivity activity2 = this.activity;
                LogHelper.logMessage("enterConversation success " + str2);
                activity2.conversationEntered = true;
                break;
            default:
                String str3 = this.payload;
                ConversationActivity activity3 = this.activity;
                LogHelper.logMessage("enterConversation success " + str3);
                activity3.conversationEntered = true;
                break;
        }
    }
}
