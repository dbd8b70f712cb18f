package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cybemex.project.voice.dialog.VoiceCardDialog;
import cybemex.project.voice.dialog.VoiceSettingPasswordDialog;
import cybemex.relationship.dailogfragment.WearTokenDailog;
import cybemex.project.voice.wedding.dialog.WeddingPromptDialog;

/**
 * Cases 0, 15, 17, 18 of DialogKeyListener2, moved aside: no caller constructs these kinds, and
 * each calls a static key handler of its dialog that exists nowhere in the program
 * (VoiceCardDialog, VoiceSettingPasswordDialog, WearTokenDailog, WeddingPromptDialog).
 */
final class DialogKeyListener2Aside {
    static boolean case0(int i2, Object obj, View view, int i, KeyEvent keyEvent) {
        switch (i2) {
            case 0:
                return VoiceCardDialog.handleKeyDown((VoiceCardDialog) obj, view, i, keyEvent);
        }
        return false;
    }

    static boolean case15(int i2, Object obj, View view, int i, KeyEvent keyEvent) {
        switch (i2) {
            case 15:
                return VoiceSettingPasswordDialog.handleKeyDown((VoiceSettingPasswordDialog) obj, view, i, keyEvent);
        }
        return false;
    }

    static boolean case17(int i2, Object obj, View view, int i, KeyEvent keyEvent) {
        switch (i2) {
            case 17:
                return WearTokenDailog.handleKeyDown((WearTokenDailog) obj, view, i, keyEvent);
        }
        return false;
    }

    static boolean case18(int i2, Object obj, View view, int i, KeyEvent keyEvent) {
        switch (i2) {
            case 18:
                return WeddingPromptDialog.handleKeyDown((WeddingPromptDialog) obj, view, i, keyEvent);
        }
        return false;
    }
}
