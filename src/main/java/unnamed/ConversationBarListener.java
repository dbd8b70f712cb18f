/*
 * Serves one input bottom bar as two callbacks. The permission callback swaps text entry for the
 * record controls when the result is true, and shows an audio-permission error toast otherwise.
 * The action-sheet callback tells every listener of the bar's conversation context to send a
 * picture from storage or from the camera. The kind fixed at construction picks the picture
 * source; the permission path ignores it.
 */
package unnamed;

import android.view.View;

import com.R;
import com.garteria.ToastToolKit;

import java.util.ArrayList;

import cybemex.project.chat.ConversationContext;
import cybemex.project.chat.listener.ConversationContextListener;
import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.chat.view.ConversationInputBottomBar;
import cybemex.project.common.view.ActionSheetDialog;

public final class ConversationBarListener implements BluetoothPermissionUtil.OnConnectListener,
        ActionSheetDialog.OnSheetItemClickListener {

    public final ConversationInputBottomBar bar;
    public final int kind;

    public ConversationBarListener(ConversationInputBottomBar bar, int kind) {
        this.bar = bar;
        this.kind = kind;
    }

    @Override
    public void onPermissionResult(Boolean result) {
        // result is a boxed Boolean, so a null result throws on unboxing here.
        if (result) {
            bar.editText.setVisibility(View.GONE);
            bar.recordButton.setVisibility(View.VISIBLE);
            bar.voiceButton.setVisibility(View.GONE);
            bar.keyboardButton.setVisibility(View.VISIBLE);
            // editText and voiceButton are hidden and recordButton and keyboardButton are shown,
            // then the soft keyboard is closed.
            bar.hideKeyboard();
        } else {
            ToastToolKit.showRes(R.string.string_permission_audio_error);
        }
    }

    @Override
    public void onClick(int which) {
        // The clicked index which is ignored. kind 1 means camera. Every other value, including 0,
        // means storage, because default matches only values no case label claims, wherever it is
        // written.
        switch (kind) {
            default:
                // The conversation context is looked up from the picture button's Context. If none
                // is found, the click does nothing.
                ConversationContext context = ConversationContext.from(bar.pictureButton.getContext());
                if (context != null) {
                    ArrayList<ConversationContextListener> contextListeners = context.listeners;
                    for (ConversationContextListener item :
                            contextListeners) {
                        item.onSendPictureFromStorage();
                    }
                }
                break;
            case 1:
                ConversationContext context2 = ConversationContext.from(bar.pictureButton.getContext());
                if (context2 != null) {
                    ArrayList<ConversationContextListener> contextListeners = context2.listeners;
                    for (ConversationContextListener item :
                            contextListeners) {
                        item.onSendPictureFromCamera();
                    }
                }
                break;
        }
    }
}
