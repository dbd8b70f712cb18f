package unnamed;

import kotlin.jvm.functions.Function1;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.whisperroom.dialog.WhisperGradeDialog;
import cybemex.project.whisperroom.holder.WhisperPictureMsgViewHolder;
import cybemex.project.whisperroom.WhisperRoomMember;

import cybemex.project.common.model.UserInfoResult;
import cybemex.werewolf.dialog.WereWolfSaveDialog;
import cybemex.project.game.dialog.WereWolfUserDetailDialog;
import cybemex.werewolf.model.WereWolfSelectMember;

/**
 * Kinds 4 and 5 of SwitchOnClickListener, moved aside: no caller constructs these kinds (callers
 * construct 0, 3, 6 and 7), and they call WereWolfSaveDialog.onSaveMember and
 * WereWolfUserDetailDialog.onUserInfoClick, which exist nowhere in the program.
 */
final class SwitchOnClickListenerAside {
    static void cases(int kind, Object owner, Object payload, android.view.View view) {
        switch (kind) {
            case 4:
                WereWolfSaveDialog.onSaveMember((WereWolfSaveDialog) owner, (WereWolfSelectMember) payload, view);
                return;
            case 5:
                WereWolfUserDetailDialog.onUserInfoClick((WereWolfUserDetailDialog) owner, (UserInfoResult) payload, view);
                return;
        }
    }

    // Cases 8, 9 of SwitchOnClickListener, moved aside: no caller constructs these kinds (callers
    // build 0, 3, 6, 7), and they call members that exist nowhere in that form (invokeYesClick,
    // onPictureClick).
    void run1() {
        switch (this.kind) {
            case 8:
                WhisperGradeDialog.invokeYesClick((WhisperGradeDialog) this.owner, (Function1) this.payload, view);
                return;
            case 9:
                WhisperPictureMsgViewHolder.onPictureClick((WhisperPictureMsgViewHolder) this.owner, (ServerActionChat.ServerActionChatImage) this.payload, view);
                return;
        }
    }

    // The default case of SwitchOnClickListener, moved aside (un2): no caller constructs a kind
    // outside its cases (callers build 0, 3, 6, 7), and it calls WhisperRoomMember.onHeadClicked,
    // which exists nowhere (WhisperRoomMember runs its head click inline).
    void runDefault() {
        switch (this.kind) {
            default:
                // Here the payload is itself a View, passed along beside the clicked view, so the
                // two need not be the same view.
                WhisperRoomMember.onHeadClicked((WhisperRoomMember) this.owner, (View) this.payload, view);
                return;
        }
    }
}
