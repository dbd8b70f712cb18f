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

import cybemex.couple.dialog.CPAllCertificatesDialog;
import cybemex.couple.dialog.CoupleChallengeResultDialog;
import cybemex.couple.dialog.CoupleSetGiftDialog;
import cybemex.project.common.dialog.AgreeFriendRequestDialog;
import cybemex.project.common.hint.SafePopWindow;
import cybemex.project.emoji.EmojiAllPopupWindow;
import cybemex.project.emoji.EmojiPopupWindow;
import cybemex.project.fmroom.dialog.FMAddFriendDialog;
import cybemex.project.fmroom.dialog.FMBlackDialog;
import cybemex.project.fmroom.dialog.FMChangeSongNameDialog;
import cybemex.project.hig.battle.dialog.BattleLobbyInviteFriendDialog;
import cybemex.project.hig.battle.dialog.BattleLobbyInviteGroupChatDialog;
import cybemex.project.hig.bounty.dialog.BountyCertificateItemDialog;
import cybemex.project.music.musiccompany.dialog.ChorusSongDialog;
import cybemex.project.voice.dating.DatingHintDialog;
import cybemex.project.voice.dating.DatingResultDialog;
import cybemex.project.voice.dialog.BasicTipDialog;
import cybemex.project.voice.popwindow.AnonymousRolesPopWindow;
import cybemex.project.voice.popwindow.ChooseTwoPopWindow;
import cybemex.project.voice.popwindow.EmotionPopWindow;
import cybemex.project.voice.wedding.dialog.ChooseMasterCeremoniesDialog;
import cybemex.relationship.dailogfragment.DynamicDailog;

/**
 * A single key listener shared by many dialogs and pop windows. The action chooses both the cast
 * and the handler, so target must be an instance of the class paired with that action, or the cast
 * throws ClassCastException.
 */
public final class DialogKeyListener4 implements View.OnKeyListener {
    public final Object target;
    public final int action;

    /**
     * Actions 0 to 28 each select a specific handler. Any other value selects the settings dialog
     * handler.
     */
    public DialogKeyListener4(Object obj, int action) {
        this.action = action;
        target = obj;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Each handler's result is returned unchanged. True consumes the key event, and false lets
        // the view go on handling it.
        switch (action) {
            case 0:
                // Handler names differ by class, but every handler takes the same target, view,
                // key code and event.
                return ((AgreeFriendRequestDialog) target).keyDismiss(v, keyCode, event);
            case 1:
                return ((AnonymousRolesPopWindow) target).onKeyPressed(v, keyCode, event);
            case 2:
                return BasicTipDialog.handleDialogKey((BasicTipDialog) target, v, keyCode, event);
            case 3:
                return BattleLobbyInviteFriendDialog.onKeyBack((BattleLobbyInviteFriendDialog) target, v, keyCode, event);
            case 4:
                return BattleLobbyInviteGroupChatDialog.onDialogKey((BattleLobbyInviteGroupChatDialog) target, v, keyCode, event);
            case 5:
                return BountyCertificateItemDialog.onDialogKey((BountyCertificateItemDialog) target, v, keyCode, event);
            case 6:
                return CPAllCertificatesDialog.onBackKey((CPAllCertificatesDialog) target, v, keyCode, event);
            case 7:
                return ChooseMasterCeremoniesDialog.onKey((ChooseMasterCeremoniesDialog) target, v, keyCode, event);
            case 8:
                {
                    // Back key dismisses the pop window
                    SafePopWindow window = (ChooseTwoPopWindow) target;
                    // Only the key code is checked, not whether the event is a press or a release.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        window.dismiss();
                        return true;
                    }
                    // Keys other than back are left to the view's normal handling.
                    return false;
                }
            case 9:
                return ChorusSongDialog.onViewKey((ChorusSongDialog) target, v, keyCode, event);
            case 10:
                return CoupleChallengeResultDialog.onKey((CoupleChallengeResultDialog) target, v, keyCode, event);
            case 11:
                return CoupleSetGiftDialog.onKey((CoupleSetGiftDialog) target, v, keyCode, event);
            case 12:
                return DatingHintDialog.handleBackKey((DatingHintDialog) target, v, keyCode, event);
            case 13:
                return DatingResultDialog.handleBackKey((DatingResultDialog) target, v, keyCode, event);
            case 14:
                return DynamicDailog.onBackKey((DynamicDailog) target, v, keyCode, event);
            case 15:
                return EmojiAllPopupWindow.onKeyDismiss((EmojiAllPopupWindow) target, v, keyCode, event);
            case 16:
                return EmojiPopupWindow.handleKey((EmojiPopupWindow) target, v, keyCode, event);
            case 17:
                return ((EmotionPopWindow) target).dismissOnBack(v, keyCode, event);
            case 18:
                return FMAddFriendDialog.onBackKey((FMAddFriendDialog) target, v, keyCode, event);
            case 19:
                return FMBlackDialog.onViewKey((FMBlackDialog) target, v, keyCode, event);
            case 20:
                return FMChangeSongNameDialog.onDialogKey((FMChangeSongNameDialog) target, v, keyCode, event);
            case 21:
                return ((FamilyApplyInDialog) target).handleKey(v, keyCode, event);
            case 22:
                return ((FireFoxEnergyDialog) target).onBackKey((FireFoxEnergyDialog) target, v, keyCode, event);
            case 23:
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
            // Any negative action or any action of 29 or more ends up here, so the target must
            // then be a settings dialog.
            default:
                return FireFoxSettingDialog.onViewKey((FireFoxSettingDialog) target, v, keyCode, event);
        }
    }
}
