package unnamed;

import cybemex.project.voice.dialog.VoiceWhisperModeSelectDialog;
import cybemex.project.voice.view.VoiceRoomMsgView;
import cybemex.project.voice.wedding.dialog.WeddingPromptDialog;
import cybemex.relationship.dailogfragment.WearTokenDailog;
import cybemex.werewolf.dialog.WereWolfNewRoleIntroduceDialog;
import cybemex.werewolf.dialog.WereWolfReplayDialog;
import cybemex.werewolf.dialog.WereWolfServerSelectResultDialog;

import cybemex.project.voice.component.VoiceTitleViewNew;

/**
 * Case 6 of ClickDispatcher2, moved aside: no caller constructs this kind, and it calls
 * VoiceTitleViewNew, the old voice room UI that nothing creates (left out of the build).
 */
final class ClickDispatcher2Aside {
    private ClickDispatcher2Aside() {
    }

    static void onClick(Object target, int kind, View view) {
        switch (kind) {
            case 6:
                VoiceTitleViewNew.callRoomRankClick((VoiceTitleViewNew) target, view);
                return;
        }
    }

    // Cases 0, 7-9, 18, 21 and 28 of ClickDispatcher2, moved aside: no caller constructs these kinds
    // (callers build 2, 3, 5, 14-16, 20 and 24-26), and they call static click members
    // (handleMsgViewClick, handleCloseClick, onCancelClick, onBackClick, onConfirmClick) that exist
    // nowhere.
    void run1() {
        switch (caseIndex) {
            case 0:
                VoiceRoomMsgView.handleMsgViewClick((VoiceRoomMsgView) this.target, view);
                return;
            case 7:
                VoiceWhisperModeSelectDialog.handleCloseClick((VoiceWhisperModeSelectDialog) this.target, view);
                return;
            case 8:
                WearTokenDailog.onCancelClick((WearTokenDailog) this.target, view);
                return;
            case 9:
                WeddingPromptDialog.onCancelClick((WeddingPromptDialog) this.target, view);
                return;
            case 18:
                WereWolfNewRoleIntroduceDialog.onBackClick((WereWolfNewRoleIntroduceDialog) this.target, view);
                return;
            case 21:
                WereWolfReplayDialog.onBackClick((WereWolfReplayDialog) this.target, view);
                return;
            case 28:
                WereWolfServerSelectResultDialog.onConfirmClick((WereWolfServerSelectResultDialog) this.target, view);
                return;
        }
    }
}
