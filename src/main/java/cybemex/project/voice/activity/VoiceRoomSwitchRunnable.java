package cybemex.project.voice.activity;

/**
 * Runs one of the posted actions of VoiceRoomActivity$1, chosen by index.
 */
public final class VoiceRoomSwitchRunnable implements Runnable {
    public final int index;
    public final VoiceRoomActivity$1 owner;

    public VoiceRoomSwitchRunnable(VoiceRoomActivity$1 owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0:
                VoiceRoomActivity$1.runPostedFirst(owner);
                return;
            case 1:
                VoiceRoomActivity$1.runPostedSecond(owner);
                return;
            case 2:
                VoiceRoomActivity$1.runPostedThird(owner);
                return;
            case 3:
                VoiceRoomActivity$1.runPostedFourth(owner);
                return;
            case 4:
                VoiceRoomActivity$1.runPostedFifth(owner);
                return;
            case 5:
                VoiceRoomActivity$1.runPostedSixth(owner);
                return;
            case 6:
                VoiceRoomActivity$1.runPostedSeventh(owner);
                return;
            // Any index outside 0 to 6, negative values included, runs runPostedEighth.
            default:
                VoiceRoomActivity$1.runPostedEighth(owner);
                return;
        }
    }
}
