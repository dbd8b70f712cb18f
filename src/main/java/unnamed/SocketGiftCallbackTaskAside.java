package unnamed;

import cybemex.project.fmroom.FMMultiUIWatcher;
import cybemex.project.voice.activity.VoiceRoomActivity;
import cybemex.project.voice.activity.VoiceSlideActivity;
import cybemex.project.whisperroom.WhisperRoomView;

/**
 * Cases 4, 5, 28 of SocketGiftCallbackTask, moved aside: no caller constructs these kinds (callers
 * build 0, 1, 2, 3, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25),
 * and they call members that exist nowhere in that form (onSendGiftFailedCallback,
 * invokeSendGiftSuccessCallback, notifyGiftFailure).
 */
final class SocketGiftCallbackTaskAside {
    private SocketGiftCallbackTaskAside() {
    }

    void run() {
        switch (this.type) {
            case 4:
                // The FM room, VoiceRoomActivity and VoiceSlideActivity (types 4, 5 and 22 to 25)
                // hand the event to their own static handlers instead of calling its callbacks
                // here.
                FMMultiUIWatcher.onSendGiftFailedCallback(this.event, this.code, this.message);
                return;
            case 5:
                FMMultiUIWatcher.invokeSendGiftSuccessCallback(this.event, this.code, this.message);
                return;
            case 28:
                // Type 28 reports failure to the whisper room; the default branch reports success.
                WhisperRoomView.notifyGiftFailure(this.event, this.code, this.message);
                return;
        }
    }
}
