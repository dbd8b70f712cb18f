/*
 * Connects the input dialog's buttons to the anonymous room component. The bullet-setting button
 * toggles speaker status, the send-image button toggles mic status, and typed text is sent as a
 * chat message over the room socket.
 */
package cybemex.project.voice.component;

import android.text.TextUtils;

import com.garteria.ToastToolKit;

import java.util.List;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.view.InputMethodDialog;

import org.jetbrains.annotations.NotNull;

class AnonymousRoomInputDialogCallback implements InputMethodDialog.InputMethodDialogCallback {
    /**
     * Shows only the message text; the int code is ignored.
     */
    private static void showToastMessage(int i, String s) {
        ToastToolKit.showSafe(s);
    }

    final AnonymousRoomUIComponentImpl component;

    public AnonymousRoomInputDialogCallback(AnonymousRoomUIComponentImpl anonymousRoomUIComponentImpl) {
        component = anonymousRoomUIComponentImpl;
    }

    @Override
    public void mBulletSetting() {
        AnonymousRoomUIComponentImpl.callSwitchSpeakerStatus(component);
    }

    @Override
    public void mSendImage() {
        AnonymousRoomUIComponentImpl.callSwitchMicStatus(component);
    }

    @Override
    public void mSendMsg(@NotNull String s, List<?> list) {
        // Empty or null text sends nothing.
        if (TextUtils.isEmpty(s))
            return;

        // On success, the edit text is cleared if the dialog still exists; on failure, the
        // returned message is shown as a toast.
        RoomSocketEngineHelper.sendChatMessage(s, false, (i, s1) -> {
            if (AnonymousRoomUIComponentImpl.getInputMethodDialog(component) != null) {
                AnonymousRoomUIComponentImpl.getInputMethodDialog(component).clearEditText();
            }
        }, (i, s1) -> showToastMessage(i, s1));
    }
}
