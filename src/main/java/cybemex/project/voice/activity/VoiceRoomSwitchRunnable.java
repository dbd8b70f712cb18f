/*
 * Runs one of eight actions of VoiceRoomSocketMessageHandler on a given handler instance, chosen
 * by the index fixed at construction. The owner is passed to a static method instead of being
 * called directly, so each posted task carries both the handler it acts on and which action to
 * run.
 */
package cybemex.project.voice.activity;

/**
 * Runs one of the posted actions of VoiceRoomSocketMessageHandler, chosen by index.
 */
public final class VoiceRoomSwitchRunnable implements Runnable {
    public final int index;
    /**
     * Handler instance passed to every static runPosted method; it is stored as given and may be
     * null if the caller passes null.
     */
    public final VoiceRoomSocketMessageHandler owner;

    public VoiceRoomSwitchRunnable(VoiceRoomSocketMessageHandler owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0:
                VoiceRoomSocketMessageHandler.runPostedFirst(owner);
                return;
            case 1:
                VoiceRoomSocketMessageHandler.runPostedSecond(owner);
                return;
            case 2:
                VoiceRoomSocketMessageHandler.runPostedThird(owner);
                return;
            case 3:
                VoiceRoomSocketMessageHandler.runPostedFourth(owner);
                return;
            case 4:
                VoiceRoomSocketMessageHandler.runPostedFifth(owner);
                return;
            case 5:
                VoiceRoomSocketMessageHandler.runPostedSixth(owner);
                return;
            case 6:
                VoiceRoomSocketMessageHandler.runPostedSeventh(owner);
                return;
            // Any index other than 0 to 6, including negatives, runs runPostedEighth.
            default:
                VoiceRoomSocketMessageHandler.runPostedEighth(owner);
                return;
        }
    }
}
