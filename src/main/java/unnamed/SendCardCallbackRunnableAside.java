package unnamed;

import cybemex.project.fmroom.FMMultiUIWatcher;
import cybemex.project.whisperroom.WhisperRoomView;

/**
 * Cases 4, 5, 28 of SendCardCallbackRunnable, moved aside: no caller constructs these kinds
 * (callers build 0, 1, 2, 3, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23,
 * 24, 25), and they call members that exist nowhere in that form (onSendCardSuccess,
 * onSendCardFailedCallback, notifyCardSuccess).
 */
final class SendCardCallbackRunnableAside {
    private SendCardCallbackRunnableAside() {
    }

    void run() {
        switch (kind) {
            // Kinds 4, 5 and 22 to 28 hand the whole event to a room-level static handler. Nothing
            // here checks whether the event's callbacks exist, so that decision is left to the
            // handler.
            case 4:
                // Within the FM pair, 4 is the success side and 5 the failure side.
                FMMultiUIWatcher.onSendCardSuccess(socketSendCardEvent, i, str);
                return;
            case 5:
                FMMultiUIWatcher.onSendCardFailedCallback(socketSendCardEvent, i, str);
                return;
            case 28:
                WhisperRoomView.notifyCardSuccess(socketSendCardEvent, i, str);
                return;
        }
    }
}
