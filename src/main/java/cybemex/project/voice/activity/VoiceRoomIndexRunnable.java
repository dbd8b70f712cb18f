/*
 * Runs one of five static actions of VoiceRoomSocketMessageHandler chosen by the index fixed at
 * construction, so a single Runnable class can stand in for each of them.
 */
package cybemex.project.voice.activity;

/**
 * Runs a static action of VoiceRoomSocketMessageHandler chosen by index.
 */
public final class VoiceRoomIndexRunnable implements Runnable {
    public final int index;

    public VoiceRoomIndexRunnable(int index) {
        this.index = index;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0:
                VoiceRoomSocketMessageHandler.resumeHandSongFirst();
                return;
            case 1:
                VoiceRoomSocketMessageHandler.resumeHandSongSecond();
                return;
            case 2:
                VoiceRoomSocketMessageHandler.runDetachedFirst();
                return;
            case 3:
                VoiceRoomSocketMessageHandler.runDetachedSecond();
                return;
            // Any index other than 0 to 3, including negatives and values above 4, falls through
            // to runDetachedThird.
            default:
                VoiceRoomSocketMessageHandler.runDetachedThird();
                return;
        }
    }
}
