package unnamed;

import cybemex.project.voice.dialog.VoiceWhisperModeSelectDialog;

import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import cybemex.project.common.event.SocketEvent;
import cybemex.werewolf.WereWolfGameActivity;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.dialog.WereWolfChangeRoomTypeConfirmDialog;
import cybemex.project.game.dialog.WereWolfUserDetailDialog;
import cybemex.werewolf.dialog.WerewolfSummonedDialog;
import cybemex.werewolf.model.WerewolfSummonedTypeInfo;

/**
 * The bindItem default, types 19 and 5 of onCallBack, type 8 of accept, and the isCancelled and
 * progress members of WereWolfCallbackDispatcher, moved aside with the upload supertypes: only
 * type 16 is used as a spinner binder, no caller constructs types 5, 8 or 19, and none hands the
 * dispatcher to an upload. They call members that exist nowhere in the program
 * (WerewolfSummonedDialog.setSpinnerText, WereWolfUserDetailDialog.showToast,
 * WereWolfChangeRoomTypeConfirmDialog.showToast, WereWolfGameActivity.isWereWolfReConnectFailed,
 * WereWolfRoomContext.isUploadCancelled/onUploadProgress).
 */
final class WereWolfCallbackDispatcherAside implements UpProgressHandler, UpCancellationSignal {
    Object cases(int kind, Object o, android.widget.TextView textView, int n, String s) {
        switch (kind) {
            default: {
                WerewolfSummonedDialog.setSpinnerText((WerewolfSummonedTypeInfo.WerewolfSummonedType)o, textView);
                return null;
            }
            case 19: {
                WereWolfUserDetailDialog.showToast(n, s);
                return null;
            }
            case 5: {
                WereWolfChangeRoomTypeConfirmDialog.showToast(n, s);
                return null;
            }
            case 8: {
                return WereWolfGameActivity.isWereWolfReConnectFailed((SocketEvent.ReConnectedFailedEvent)o);
            }
        }
        return null;
    }


    @Override
    public final boolean isCancelled() {
        // Upload cancellation and progress ignore the type and go straight to WereWolfRoomContext.
        return WereWolfRoomContext.isUploadCancelled();
    }

    @Override
    public final void progress(final String s, final double n) {
        WereWolfRoomContext.onUploadProgress(s, n);
    }

    // Case 0 of WereWolfCallbackDispatcher, moved aside: no caller constructs this kind (callers build
    // 1, 2, 3, 4, 6, 9, 10, 11, 16, 17, 18, 20, 21), and it calls members that exist nowhere in that
    // form (showWhisperModeError).
    void run1() {
        switch (this.type) {
            case 0: {
                VoiceWhisperModeSelectDialog.showWhisperModeError(n, s);
                return;
            }
        }
    }
}
