/*
 * Lets one key listener serve many room dialogs and popup windows. The mode chosen at construction
 * decides which type the stored target is cast to and which of its key handlers gets the view, key
 * code and event. Most modes return that handler's result as the handled flag. Two popup modes
 * instead handle the back key inline by dismissing the window.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.cybemex.room_robsing.dialog.RobSingBusinessCardDialog;
import com.cybemex.room_robsing.dialog.RobSingCallDialog;
import com.cybemex.room_robsing.dialog.RobSingInputMethodDialog;
import com.cybemex.room_robsing.dialog.RobSingPeopleDialog;
import com.cybemex.room_robsing.dialog.RobSingRegulationDialog;
import com.cybemex.room_robsing.dialog.RobSingSearchDialog;

import cybemex.project.common.hint.SafePopWindow;
import cybemex.project.common.web.ShowWebViewDialog;
import cybemex.project.spyroom.dialog.SpyRoomAddFriendDialog;
import cybemex.project.spyroom.dialog.SpyRoomSettingDialog;
import cybemex.project.voice.dialog.TemporaryMsgDialog;
import cybemex.project.voice.dialog.VoiceBlackDialog;
import cybemex.project.voice.popwindow.RoomOperatePopupWindow;
import cybemex.project.voice.popwindow.RoomTypePopWindow;
import cybemex.project.voice.popwindow.SmallGamePopWindow;
import cybemex.project.voice.video.dialog.VideoSourceWebViewDialog;

public final class DialogKeyListener implements View.OnKeyListener {

    // Selects which dialog or popup window the key event is routed to.
    public final int mode;

    /**
     * Must be an instance of the type that matches the mode, or the cast in onKey throws
     * ClassCastException. Every mode not listed, including gaps such as 0, 4 or 10, treats it as a
     * VoiceBlackDialog.
     */
    public final Object target;

    @Override
    public final boolean onKey(View view, int i, KeyEvent event) {
        int mode = this.mode;
        // Stays false unless an inline branch consumes the back key. Returning false lets the view
        // go on processing the key.
        boolean handled = false;
        Object target = this.target;
        switch (mode) {
            case 2:
                return ((RobSingBusinessCardDialog) target).onBackKey(view, i, event);
            case 3:
                return RobSingCallDialog.onBackKey((RobSingCallDialog) target, view, i, event);
            case 5:
                return RobSingInputMethodDialog.onBackKey((RobSingInputMethodDialog) target, view, i, event);
            case 6:
                return RobSingPeopleDialog.onBackKey((RobSingPeopleDialog) target, view, i, event);
            case 9:
                return ((RobSingRegulationDialog) target).onBackKey(view, i, event);
            case 11:
                return ((RobSingSearchDialog) target).onBackKey(view, i, event);
            case 14: {
                SafePopWindow window = (RoomOperatePopupWindow) target;
                // The key action is not checked, so both the down and the up event of a back press
                // reach dismiss(). Any other key code returns false.
                if (i == KeyEvent.KEYCODE_BACK) {
                    window.dismiss();
                    handled = true;
                }
                return handled;
            }
            case 15: {
                // Same inline back-key handling as mode 14, applied to the room type popup.
                SafePopWindow window = (RoomTypePopWindow) target;
                if (i == KeyEvent.KEYCODE_BACK) {
                    window.dismiss();
                    handled = true;
                }
                return handled;
            }
            case 19:
                return ((ShowWebViewDialog) target).onKeyPressed(view, i, event);
            case 20:
                return ((SmallGamePopWindow) target).handleViewKey(view, i, event);
            case 21:
                return ((SpyRoomAddFriendDialog) target).handleKey(view, i, event);
            case 23:
                return ((SpyRoomSettingDialog) target).handleDialogKey(view, i, event);
            case 24:
                return ((TemporaryMsgDialog) target).onBackKey(view, i, event);
            case 27:
                return ((VideoSourceWebViewDialog) target).onBackKey(view, i, event);
            // Reached by every mode not listed above, for example 1, 7 or 30.
            default:
                return ((VoiceBlackDialog) target).handleBackKey(view, i, event);
        }
    }

    public DialogKeyListener(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }
}
