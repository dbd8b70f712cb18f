package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cybemex.project.hig.battle.dialog.BattleLobbyInviteFriendDialog;
import cybemex.project.hig.battle.dialog.BattleLobbyInviteGroupChatDialog;
import cybemex.project.hig.bounty.dialog.BountyCertificateItemDialog;
import cybemex.couple.dialog.CPAllCertificatesDialog;
import cybemex.project.voice.wedding.dialog.ChooseMasterCeremoniesDialog;
import cybemex.project.music.musiccompany.dialog.ChorusSongDialog;
import cybemex.couple.dialog.CoupleChallengeResultDialog;
import cybemex.couple.dialog.CoupleSetGiftDialog;
import cybemex.project.voice.dating.DatingHintDialog;
import cybemex.project.voice.dating.DatingResultDialog;
import cybemex.relationship.dailogfragment.DynamicDailog;
import cybemex.project.emoji.EmojiPopupWindow;
import cybemex.project.fmroom.dialog.FMAddFriendDialog;

/**
 * Cases 3, 4, 5, 6, 7, 9, 10, 11, 12, 13, 14, 16, 18 of DialogKeyListener4, moved aside: no caller
 * constructs these kinds, and each calls a static key handler of its dialog that exists nowhere in
 * the program (BattleLobbyInviteFriendDialog, BattleLobbyInviteGroupChatDialog,
 * BountyCertificateItemDialog, CPAllCertificatesDialog, ChooseMasterCeremoniesDialog,
 * ChorusSongDialog, CoupleChallengeResultDialog, CoupleSetGiftDialog, DatingHintDialog,
 * DatingResultDialog, DynamicDailog, EmojiPopupWindow, FMAddFriendDialog).
 */
final class DialogKeyListener4Aside {
    static boolean case3(int action, Object target, View v, int keyCode, KeyEvent event) {
        switch (action) {
            case 3:
                return BattleLobbyInviteFriendDialog.onKeyBack((BattleLobbyInviteFriendDialog) target, v, keyCode, event);
        }
        return false;
    }

    static boolean case4(int action, Object target, View v, int keyCode, KeyEvent event) {
        switch (action) {
            case 4:
                return BattleLobbyInviteGroupChatDialog.onDialogKey((BattleLobbyInviteGroupChatDialog) target, v, keyCode, event);
        }
        return false;
    }

    static boolean case5(int action, Object target, View v, int keyCode, KeyEvent event) {
        switch (action) {
            case 5:
                return BountyCertificateItemDialog.onDialogKey((BountyCertificateItemDialog) target, v, keyCode, event);
        }
        return false;
    }

    static boolean case6(int action, Object target, View v, int keyCode, KeyEvent event) {
        switch (action) {
            case 6:
                return CPAllCertificatesDialog.onBackKey((CPAllCertificatesDialog) target, v, keyCode, event);
        }
        return false;
    }

    static boolean case7(int action, Object target, View v, int keyCode, KeyEvent event) {
        switch (action) {
            case 7:
                return ChooseMasterCeremoniesDialog.onKey((ChooseMasterCeremoniesDialog) target, v, keyCode, event);
        }
        return false;
    }

    static boolean case9(int action, Object target, View v, int keyCode, KeyEvent event) {
        switch (action) {
            case 9:
                return ChorusSongDialog.onViewKey((ChorusSongDialog) target, v, keyCode, event);
        }
        return false;
    }

    static boolean case10(int action, Object target, View v, int keyCode, KeyEvent event) {
        switch (action) {
            case 10:
                return CoupleChallengeResultDialog.onKey((CoupleChallengeResultDialog) target, v, keyCode, event);
        }
        return false;
    }

    static boolean case11(int action, Object target, View v, int keyCode, KeyEvent event) {
        switch (action) {
            case 11:
                return CoupleSetGiftDialog.onKey((CoupleSetGiftDialog) target, v, keyCode, event);
        }
        return false;
    }

    static boolean case12(int action, Object target, View v, int keyCode, KeyEvent event) {
        switch (action) {
            case 12:
                return DatingHintDialog.handleBackKey((DatingHintDialog) target, v, keyCode, event);
        }
        return false;
    }

    static boolean case13(int action, Object target, View v, int keyCode, KeyEvent event) {
        switch (action) {
            case 13:
                return DatingResultDialog.handleBackKey((DatingResultDialog) target, v, keyCode, event);
        }
        return false;
    }

    static boolean case14(int action, Object target, View v, int keyCode, KeyEvent event) {
        switch (action) {
            case 14:
                return DynamicDailog.onBackKey((DynamicDailog) target, v, keyCode, event);
        }
        return false;
    }

    static boolean case16(int action, Object target, View v, int keyCode, KeyEvent event) {
        switch (action) {
            case 16:
                return EmojiPopupWindow.handleKey((EmojiPopupWindow) target, v, keyCode, event);
        }
        return false;
    }

    static boolean case18(int action, Object target, View v, int keyCode, KeyEvent event) {
        switch (action) {
            case 18:
                return FMAddFriendDialog.onBackKey((FMAddFriendDialog) target, v, keyCode, event);
        }
        return false;
    }
}
