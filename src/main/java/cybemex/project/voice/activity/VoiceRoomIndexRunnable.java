package cybemex.project.voice.activity;

/**
 * Runs a static action of VoiceRoomActivity$1 chosen by index.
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
                VoiceRoomActivity$1.resumeHandSongFirst();
                return;
            case 1:
                VoiceRoomActivity$1.resumeHandSongSecond();
                return;
            case 2:
                VoiceRoomActivity$1.runDetachedFirst();
                return;
            case 3:
                VoiceRoomActivity$1.runDetachedSecond();
                return;
            // Any index other than 0 to 3 runs runDetachedThird.
            default:
                VoiceRoomActivity$1.runDetachedThird();
                return;
        }
    }
}
