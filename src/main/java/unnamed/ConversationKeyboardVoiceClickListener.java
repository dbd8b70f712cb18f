/*
 * Handles clicks on the conversation input bar. Depending on the mode fixed at construction, it
 * either raises the soft keyboard on the bar's edit text or starts voice input by asking for
 * record-audio permission from the hosting activity. The stored context supplies both the input
 * method service and the activity lookup.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cybemex.project.AppDecorateKt;
import cybemex.project.chat.ConversationContext;
import cybemex.project.chat.bean.ConversationLaunch;
import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.chat.view.ConversationInputBottomBar;

public final class ConversationKeyboardVoiceClickListener implements View.OnClickListener {

    // 0 shows the soft keyboard, any other value starts the voice input flow.
    public final int mode;

    public final ConversationInputBottomBar bar;

    /**
     * Used both to get the input method service and to find the hosting activity for the
     * permission request.
     */
    public final Context context;

    @Override
    public final void onClick(View view) {
        int i = mode;
        Context context = this.context;
        ConversationInputBottomBar conversationInputBottomBar = bar;
        switch (i) {
            case 0: {
                // With no edit text, the click does nothing. Flags 0 request the keyboard with
                // neither SHOW_IMPLICIT nor SHOW_FORCED.
                if (conversationInputBottomBar.editText != null) {
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(conversationInputBottomBar.editText, 0);
                    return;
                }
                return;
            }
            default: {
                // The conversation context comes from the voice button's own context, not from the
                // stored one. If none is found, the feedback check is skipped and voice input goes
                // ahead.
                ConversationContext conversationContext = ConversationContext.from(conversationInputBottomBar.voiceButton.getContext());
                if (conversationContext != null) {
                    ConversationLaunch launch = conversationContext.launch;
                    // Feedback conversations do not start voice input.
                    if (launch != null && launch.isFeedBack) {
                        return;
                    }
                }
                // If the stored context does not lead to an activity, no permission request is
                // made and the click has no effect.
                Activity findActivity = AppDecorateKt.findActivity(context);
                if (findActivity != null) {
                    // The listener built with this bar and selector 0 is what the permission
                    // utility is given.
                    BluetoothPermissionUtil.requestRecordAudioPermissionFromActivity(findActivity, new ConversationBarListener(conversationInputBottomBar, 0));
                }
                return;
            }
        }
    }

    public ConversationKeyboardVoiceClickListener(ConversationInputBottomBar conversationInputBottomBar, Context context, int i) {
        this.mode = i;
        this.bar = conversationInputBottomBar;
        this.context = context;
    }
}
