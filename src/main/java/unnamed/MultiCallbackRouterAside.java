package unnamed;

import cybemex.project.common.seatapply.dialog.SeatApplyDialog;
import cybemex.project.fmroom.dialog.SendImgManagerDialog;
import cybemex.project.spyroom.component.SpyRoomOperationView;
import cybemex.project.spyroom.dialog.SpyRoomPlayerDialog;
import cybemex.project.voice.activity.RoomTitleActivity;
import cybemex.project.voice.dialog.RoomTypeSettingDialogFragment;

/**
 * Cases 5, 8, 11-14, 27 and 28 of MultiCallbackRouter, moved aside: no caller constructs these
 * kinds (callers build 4, 6, 10, 18-20 and 25), and they call static result members (showToast4,
 * showKTVClickToast(code, str), onSeatApplyResult, onImgSocketResult, onImgRequestResult,
 * onImgCommandResult, noOpAction, showToastOnUi) that exist nowhere in that form.
 */
final class MultiCallbackRouterAside {
    private MultiCallbackRouterAside() {
    }

    void run() {
        switch (this.kind) {
            case 5: RoomTitleActivity.showToast4(code, str); break;
            case 8: RoomTypeSettingDialogFragment.showKTVClickToast(code, str); break;
            case 11: SeatApplyDialog.onSeatApplyResult(code, str); break;
            case 12: SendImgManagerDialog.onImgSocketResult(code, str); break;
            case 13: SendImgManagerDialog.onImgRequestResult(code, str); break;
            case 14: SendImgManagerDialog.onImgCommandResult(code, str); break;
            case 27: SpyRoomOperationView.noOpAction(code, str); break;
            case 28: SpyRoomOperationView.showToastOnUi(code, str); break;
        }
    }

    // The default of MultiCallbackRouter.onCallBack, moved aside: the only instance handed to a
    // socket request is kind 6 (RoomTypeDialog), which has its own case, and it calls a static
    // SpyRoomPlayerDialog.showKickOutToast that exists nowhere (the dialog's kick-out failure is
    // its own lambda).
    void runDefault() {
        switch (this.kind) {
            default: SpyRoomPlayerDialog.showKickOutToast(code, str); break;
        }
    }
}
