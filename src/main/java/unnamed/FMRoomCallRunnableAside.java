package unnamed;

import android.text.TextUtils;

import cybemex.project.common.engine.context.impl.FMRoomContextImpl;
import cybemex.project.common.engine.manager.FmCompanyManager;

/**
 * Mode 4 and the default case of FMRoomCallRunnable, moved aside: no caller constructs these
 * modes (FMRoomContextImpl builds modes 0 to 3 only), and they read FMRoomContextImpl.needRecoverSong
 * and updateRoomState(), which exist nowhere in the program.
 */
final class FMRoomCallRunnableAside {
    private FMRoomCallRunnableAside() {
    }

    static void cases(int mode, FMRoomContextImpl context) {
        switch (mode) {
            case 4:
                FMRoomContextImpl fmRoomContextImpl5 = context;
                // A saved song resumes only when playback is allowed and recovery was flagged. A
                // null manager skips it.
                boolean canPlaySong = fmRoomContextImpl5.canPlaySong();
                boolean needRecoverSong = fmRoomContextImpl5.needRecoverSong;
                if (canPlaySong && needRecoverSong) {
                    FmCompanyManager fmCompanyManager = fmRoomContextImpl5.fmCompanyManager;
                    if (fmCompanyManager != null) {
                        fmCompanyManager.recover();
                    }
                }
                fmRoomContextImpl5.startFmTimer();
                // Unlike mode 1, the mic is not closed first here. The master opens it only when
                // their own seat is neither an audience seat nor muted.
                if (fmRoomContextImpl5.selfIsRoomMaster() && !fmRoomContextImpl5.isSeatLocked(fmRoomContextImpl5.getSelfPosition()) && !fmRoomContextImpl5.isSeatMuted(fmRoomContextImpl5.getSelfPosition())) {
                    fmRoomContextImpl5.stopFm();
                } else if (fmRoomContextImpl5.isFmLocked()) {
                    if (!fmRoomContextImpl5.isSeatLocked(fmRoomContextImpl5.getSelfPosition()) && !fmRoomContextImpl5.isSeatMuted(fmRoomContextImpl5.getSelfPosition())) {
                        fmRoomContextImpl5.stopFm();
                    }
                } else if (fmRoomContextImpl5.callInState != null &&
                        TextUtils.equals(fmRoomContextImpl5.getRoomCode(), (fmRoomContextImpl5.callInState != null ? fmRoomContextImpl5.callInState.user_id : null)) &&
                        (fmRoomContextImpl5.isFmRecording() || fmRoomContextImpl5.isFmReady())) {
                    fmRoomContextImpl5.stopFm();
                }
                break;

            default:
                context.updateRoomState();
                break;
        }
    }
}
