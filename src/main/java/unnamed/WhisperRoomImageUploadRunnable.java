/*
 * Runnable that calls one of three static WhisperRoomView methods with the stored string and the
 * view. Kinds 0 and 1 run the two upload-listener handlers, and any other kind runs applyMessage.
 * The two-argument constructor fixes kind at 1, while the three-argument one takes it from the
 * caller.
 */
package unnamed;

import cybemex.project.whisperroom.WhisperRoomView;

public final class WhisperRoomImageUploadRunnable implements Runnable {
    public final int kind;
    public final WhisperRoomView view;
    public final String message;

    public WhisperRoomImageUploadRunnable(String str, WhisperRoomView whisperRoomView) {
        this.kind = 1;
        this.message = str;
        this.view = whisperRoomView;
    }

    /**
     * The parameter order differs from the other constructor, but both store the same fields.
     * Every handler receives the message first and the view second.
     */
    public WhisperRoomImageUploadRunnable(WhisperRoomView whisperRoomView, String str, int i) {
        this.kind = i;
        this.view = whisperRoomView;
        this.message = str;
    }

    @Override
    public final void run() {
        int i = this.kind;
        if (i == 0) {
            WhisperRoomView.uploadImageListenerLambda2(this.message, this.view);
        } else if (i == 1) {
            WhisperRoomView.uploadImageListenerLambda1(this.message, this.view);
        } else {
            WhisperRoomView.applyMessage(this.message, this.view);
        }
    }
}
