/*
 * Sends a View's key events to the key handler of one dialog or popup, chosen by the type fixed at
 * construction. The handler's boolean result is returned unchanged, so the handler decides whether
 * the event counts as consumed. The stored object is cast to the class that its type expects. The
 * type and the object must match, or the cast throws ClassCastException when the first key
 * arrives.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cybemex.project.common.floatwindow.VoiceInviteFriendDPopupWindow;
import cybemex.project.voice.dialog.VoiceChangeTitleDialog;
import cybemex.project.voice.dialog.VoiceClickMsgDialog;
import cybemex.project.voice.dialog.VoiceDialogSendGift;
import cybemex.project.voice.dialog.VoiceFreeStyleDialog;
import cybemex.project.voice.dialog.VoiceFriendDialog;
import cybemex.project.voice.dialog.VoiceGameApplauseDialog;
import cybemex.project.voice.dialog.VoiceGameScoreDialog;
import cybemex.project.voice.dialog.VoiceInviteFriendDialog;
import cybemex.project.voice.dialog.VoicePasswordDialog;
import cybemex.project.voice.dialog.VoiceQuitDialog;
import cybemex.project.voice.dialog.VoiceSeatDialog;
import cybemex.project.voice.dialog.VoiceSeatRedPacketDialog;
import cybemex.project.voice.dialog.VoiceSettingDialog;
import cybemex.project.voice.dialog.VoiceSureDialog;
import cybemex.project.voice.video.dialog.YouTuBeWebDialog;

public final class DialogKeyListener2 implements View.OnKeyListener {
    public final int type;
    /**
     * The field is declared as Object so one listener class can serve many dialog classes. The
     * type decides what it is cast to.
     */
    public final Object dialog;

    public DialogKeyListener2(Object obj, int i) {
        this.type = i;
        this.dialog = obj;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        int i2 = this.type;
        Object obj = this.dialog;
        // Types 0 and 15 have no case of their own. They go to default with every other unlisted
        // value, which treats the object as a YouTuBeWebDialog.
        switch (i2) {
            case 1:
                return ((VoiceChangeTitleDialog) obj).handleBackKey(view, i, keyEvent);
            case 2:
                return ((VoiceClickMsgDialog) obj).handleKeyBack(view, i, keyEvent);
            case 3:
                return ((VoiceDialogSendGift) obj).onBackKey(view, i, keyEvent);
            case 4:
                // Types 4 to 7 call a static dispatchKey on the dialog's class and pass the dialog
                // as the first argument. The other types call an instance method on the dialog.
                return VoiceFreeStyleDialog.dispatchKey((VoiceFreeStyleDialog) obj, view, i, keyEvent);
            case 5:
                return VoiceFriendDialog.dispatchKey((VoiceFriendDialog) obj, view, i, keyEvent);
            case 6:
                return VoiceGameApplauseDialog.dispatchKey((VoiceGameApplauseDialog) obj, view, i, keyEvent);
            case 7:
                return VoiceGameScoreDialog.dispatchKey((VoiceGameScoreDialog) obj, view, i, keyEvent);
            case 8:
                return ((VoiceInviteFriendDPopupWindow) obj).onPopupKeyDown(view, i, keyEvent);
            case 9:
                return ((VoiceInviteFriendDialog) obj).handleBackKey(view, i, keyEvent);
            case 10:
                return ((VoicePasswordDialog) obj).onViewKey(view, i, keyEvent);
            case 11:
                return ((VoiceQuitDialog) obj).onKeyBack(view, i, keyEvent);
            case 12:
                return ((VoiceSeatDialog) obj).onBackKeyPressed(view, i, keyEvent);
            case 13:
                return ((VoiceSeatRedPacketDialog) obj).handleBackKey(view, i, keyEvent);
            case 14:
                return ((VoiceSettingDialog) obj).onKeyBack(view, i, keyEvent);
            case 16:
                return ((VoiceSureDialog) obj).handleKey(view, i, keyEvent);
            default:
                return ((YouTuBeWebDialog) obj).handleKeyEvent(view, i, keyEvent);
        }
    }
}
