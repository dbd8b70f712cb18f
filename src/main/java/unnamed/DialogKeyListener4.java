/*
 * Routes a View's key events to one of many dialogs or pop windows. The constructor pairs a target
 * with an action code, and onKey casts the target to the type that code names and returns the
 * handler's result, which tells Android whether the key was consumed. Most codes delegate to a
 * method on the dialog, and two handle the back key inline. Unlisted codes fall to the settings
 * dialog, so a wrong code throws ClassCastException only when a key arrives.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.android.firefox.dialog.FireFoxEnergyDialog;
import com.android.firefox.dialog.FireFoxInputMethodDialog;
import com.android.firefox.dialog.FireFoxPasswordDialog;
import com.android.firefox.dialog.FireFoxQuitDialog;
import com.android.firefox.dialog.FireFoxQuitRankDialog;
import com.android.firefox.dialog.FireFoxRankDownDialog;
import com.android.firefox.dialog.FireFoxRankIntroduceDialog;
import com.android.firefox.dialog.FireFoxSettingDialog;
import com.cybemex.family.dialog.FamilyApplyInDialog;

import cybemex.project.common.dialog.AgreeFriendRequestDialog;
import cybemex.project.common.hint.SafePopWindow;
import cybemex.project.emoji.EmojiAllPopupWindow;
import cybemex.project.fmroom.dialog.FMBlackDialog;
import cybemex.project.fmroom.dialog.FMChangeSongNameDialog;
import cybemex.project.voice.dialog.BasicTipDialog;
import cybemex.project.voice.popwindow.AnonymousRolesPopWindow;
import cybemex.project.voice.popwindow.ChooseTwoPopWindow;
import cybemex.project.voice.popwindow.EmotionPopWindow;

public final class DialogKeyListener4 implements View.OnKeyListener {
    public final Object target;
    public final int action;

    public DialogKeyListener4(Object obj, int action) {
        this.action = action;
        target = obj;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // The codes are not contiguous: 3 to 7, 9 to 14, 16 and 18 have no case of their own and
        // reach the default branch.
        switch (action) {
            case 0:
                return ((AgreeFriendRequestDialog) target).keyDismiss(v, keyCode, event);
            case 1:
                return ((AnonymousRolesPopWindow) target).onKeyPressed(v, keyCode, event);
            case 2:
                return BasicTipDialog.handleDialogKey((BasicTipDialog) target, v, keyCode, event);
            case 8:
                {
                    // Back key dismisses the pop window
                    SafePopWindow window = (ChooseTwoPopWindow) target;
                    // Only the back key is consumed, and false lets every other key continue
                    // through normal handling. The event's action is not checked, so both the
                    // press and the release of the back key reach this branch.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        window.dismiss();
                        return true;
                    }
                    return false;
                }
            case 15:
                return ((EmojiAllPopupWindow) target).onKeyDismiss(v, keyCode, event);
            case 17:
                return ((EmotionPopWindow) target).dismissOnBack(v, keyCode, event);
            case 19:
                return FMBlackDialog.onViewKey((FMBlackDialog) target, v, keyCode, event);
            case 20:
                return ((FMChangeSongNameDialog) target).onDialogKey(v, keyCode, event);
            case 21:
                return ((FamilyApplyInDialog) target).handleKey(v, keyCode, event);
            case 22:
                // This instance handler also receives the same dialog as its first argument.
                return ((FireFoxEnergyDialog) target).onBackKey((FireFoxEnergyDialog) target, v, keyCode, event);
            case 23:
                // This is the same inline rule as code 8: other keys return false, and the back
                // key dismisses the dialog and returns true.
                if (keyCode != KeyEvent.KEYCODE_BACK) return false; ((FireFoxInputMethodDialog) target).dismiss(); return true;
            case 24:
                return FireFoxPasswordDialog.handleBackKey((FireFoxPasswordDialog) target, v, keyCode, event);
            case 25:
                return FireFoxQuitDialog.handleBackKey((FireFoxQuitDialog) target, v, keyCode, event);
            case 26:
                return FireFoxQuitRankDialog.onKeyBack((FireFoxQuitRankDialog) target, v, keyCode, event);
            case 27:
                return FireFoxRankDownDialog.onKeyBack((FireFoxRankDownDialog) target, v, keyCode, event);
            case 28:
                return FireFoxRankIntroduceDialog.onKeyBack((FireFoxRankIntroduceDialog) target, v, keyCode, event);
            default:
                // Code 29 and every unlisted code end up here.
                return FireFoxSettingDialog.onViewKey((FireFoxSettingDialog) target, v, keyCode, event);
        }
    }
}
