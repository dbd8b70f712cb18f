/*
 * Handles clicks on the chat input bar's controls, with one class serving four buttons chosen by
 * the kind fixed at construction. Kind 0 hides the keyboard. Kind 1 switches from voice recording
 * back to text entry. Kind 2 sends the typed text through the conversation context found from the
 * send button's context. Any other kind opens a photo source sheet that is built on first use.
 * Every view and flag read or changed lives on the bar.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.R;
import com.garteria.ToastToolKit;
import com.garteria.UIActuator;

import cybemex.project.chat.ConversationContext;
import cybemex.project.chat.view.ConversationInputBottomBar;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.view.ActionSheetDialog;

public final class ConversationBarClickListener implements View.OnClickListener {

    public final ConversationInputBottomBar bar;
    /**
     * Selects the branch in onClick; every value other than 0, 1 and 2 reaches the photo sheet
     * branch.
     */
    public final int kind;

    public ConversationBarClickListener(ConversationInputBottomBar conversationInputBottomBar, int i) {
        kind = i;
        bar = conversationInputBottomBar;
    }

    @Override
    public final void onClick(View view) {
        int i = kind;
        ConversationInputBottomBar bar = this.bar;
        switch (i) {
            case 0:
                bar.hideKeyboard();
                return;
            case 1:
                bar.editText.setVisibility(View.VISIBLE);
                bar.recordButton.setVisibility(View.GONE);
                // The voice button shows only while the field is empty, and the send button set
                // below takes its place; e.g. a length of 3 gives voice GONE and send VISIBLE.
                bar.voiceButton.setVisibility(bar.editText.getText().length() > 0 ? View.GONE : View.VISIBLE);
                // In feedback mode the voice button is INVISIBLE whatever the text length, so it
                // keeps its layout space but cannot be seen.
                if (bar.feedBack) {
                    bar.voiceButton.setVisibility(View.INVISIBLE);
                }
                bar.sendButton.setVisibility(bar.editText.getText().length() > 0 ? View.VISIBLE : View.GONE);
                bar.keyboardButton.setVisibility(View.GONE);
                bar.editText.requestFocus();
                if (bar.editText != null) {
                    ((InputMethodManager) bar.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(bar.editText, 0);
                    return;
                }
                return;
            case 2:
                String string = bar.editText.getText().toString();
                if (TextUtils.isEmpty(string)) {
                    ToastToolKit.showRes(R.string.lcim_message_is_null);
                    return;
                }
                // The field is cleared before sending, so a second quick tap finds empty text and
                // gets the toast. The send button also stays disabled until InputBarEnableTask
                // runs 1500 ms later.
                bar.editText.setText("");
                bar.sendButton.setEnabled(false);
                UIActuator.postDelayedSafely(new InputBarEnableTask(bar, 1), 1500L);
                // If no ConversationContext can be found from the view's context, the text is
                // dropped with no message, after the field was already cleared.
                ConversationContext context = ConversationContext.from(bar.sendButton.getContext());
                if (context != null) {
                    context.sendText(string);
                    return;
                }
                return;
            default:
                // The sheet is built once and cached on the bar. Its two items pass kinds 1
                // (camera) and 2 (phone gallery) to ConversationBarListener.
                if (bar.actionSheet == null) {
                    bar.actionSheet = new ActionSheetDialog(bar.getContext()).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem(MessageUtils.getString(R.string.string_image_pick_from_camera), ActionSheetDialog.SheetItemColor.Blue, new ConversationBarListener(bar, 1)).addSheetItem(MessageUtils.getString(R.string.string_image_pick_from_phone), ActionSheetDialog.SheetItemColor.Blue, new ConversationBarListener(bar, 2));
                }
                // Taps while the sheet is already up do nothing.
                if (bar.actionSheet.isShowing()) {
                    return;
                }
                bar.actionSheet.show();
                return;
        }
    }
}
