/*
 * Runs one refresh on a WhisperRoomView: mode 0 refreshes the self audio state and any other mode
 * refreshes the emotion button.
 */
package unnamed;

import cybemex.project.whisperroom.WhisperRoomView;

public final class WhisperRoomRunnable implements Runnable {

    public final int mode;
    public final WhisperRoomView roomView;

    public WhisperRoomRunnable(WhisperRoomView whisperRoomView, int i) {
        this.mode = i;
        this.roomView = whisperRoomView;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                WhisperRoomView.refreshSelfAudioState(this.roomView);
                return;
            default:
                WhisperRoomView.refreshEmotionButton(this.roomView);
        }
    }
}
