/*
 * Serves one FMRoomActivity as its app-status listener and as both button listeners of
 * VoiceQuitDialog, so a single instance can be registered in all three places. Each callback
 * forwards straight to the activity.
 */
package unnamed;

import cybemex.project.MainApplication;
import cybemex.project.common.engine.context.IFMRoomContext;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.voice.dialog.VoiceQuitDialog;

/**
 * FM房间事件监听
 */
public final class FMRoomActivityListener implements MainApplication.OnAppStatusListener, VoiceQuitDialog.OnInSmallWindowClickedListener, VoiceQuitDialog.OnQuitRoomClickedListener {

    public final FMRoomActivity activity;

    public FMRoomActivityListener(FMRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAppBackground() {
        IFMRoomContext roomContext = activity.roomContext;
        if (roomContext != null) {
            roomContext.clearSong();
        }
    }

    @Override
    public void onInSmallWindowClicked() {
        activity.startFloatWindow();
    }

    @Override
    public void onQuitRoomClicked() {
        // Passes true (left by the user) to exitRoomSilently.
        activity.exitRoomSilently(true);
    }
}
