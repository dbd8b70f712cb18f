package unnamed;

import cybemex.project.common.dialog.UserProfileShowDialog;
import cybemex.project.spyroom.component.SpyRoomOperationView;
import cybemex.project.spyroom.dialog.SpyRoomPlayerDialog;
import cybemex.project.voice.component.VoiceTitleViewNew;
import cybemex.project.voice.dj.VoiceMainDiscoViewNew;

import cybemex.project.game.dialog.WereWolfUserDetailDialog;

/**
 * Type 20 of ViewClickDispatcher2, moved aside: no caller constructs this type (callers construct
 * 5, 8-12, 18 and 21), and it calls WereWolfUserDetailDialog.onDetailClick, which exists nowhere.
 */
final class ViewClickDispatcher2Aside {
    static void cases(int kind, android.view.View view) {
        switch (kind) {
            case 20:
                WereWolfUserDetailDialog.onDetailClick(view);
                return;
        }
    }

    // Cases 0-3, 7, 14, 15 and 17 of ViewClickDispatcher2, moved aside: no caller constructs these
    // kinds (callers build 5, 8-12, 18 and 21), and they call static click members (sendUnPrepare,
    // sendPrepare, sendDownSeat, onNoOpClick, onEmptyClick, ignoreDebugClick, playDebugMusic,
    // callQuitClick) that exist nowhere.
    void run1() {
        switch (i) {
            case 0:
                SpyRoomOperationView.sendUnPrepare(view);
                return;
            case 1:
                SpyRoomOperationView.sendPrepare(view);
                return;
            case 2:
                SpyRoomOperationView.sendDownSeat(view);
                return;
            case 3:
                SpyRoomPlayerDialog.onNoOpClick(view);
                return;
            case 7:
                UserProfileShowDialog.onEmptyClick(view);
                return;
            case 14:
                VoiceMainDiscoViewNew.ignoreDebugClick(view);
                return;
            case 15:
                VoiceMainDiscoViewNew.playDebugMusic(view);
                return;
            case 17:
                VoiceTitleViewNew.callQuitClick(view);
                return;
        }
    }
}
