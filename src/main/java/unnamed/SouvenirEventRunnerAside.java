package unnamed;

/**
 * Cases 4, 5, 28 of SouvenirEventRunner, moved aside: no caller constructs these kinds (callers
 * build 0, 1, 2, 3, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25),
 * and they call members that exist nowhere in that form (onSouvenirSendCallback,
 * onSouvenirSendResult, notifySouvenirFailure).
 */
final class SouvenirEventRunnerAside {
    private int type;

    private SouvenirEventRunnerAside() {
    }

    void run() {
        switch (this.type)
        {
            case 4:
                // No null check is done on this path. The event goes straight to the watcher,
                // which receives the code and message whether or not callbacks are set.
                cybemex.project.fmroom.FMMultiUIWatcher.onSouvenirSendCallback(event, code, message);
                break;
            case 5:
                cybemex.project.fmroom.FMMultiUIWatcher.onSouvenirSendResult(event, code, message);
                break;
            case 28:
                cybemex.project.whisperroom.WhisperRoomView.notifySouvenirFailure(event, code, message);
                break;
        }
    }
}
