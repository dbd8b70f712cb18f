/*
 * Defers one of two static tasks on VoiceRoomDataSourceManager$4 until run, picking it by a mode
 * number and passing the two captured strings.
 */
package cybemex.project.voice.manager.datamanager;

public final class ArgPairRunnable implements Runnable {
    public final int mode;
    public final String first;
    public final String second;

    public ArgPairRunnable(String str, String str2, int mode) {
        this.mode = mode;
        this.first = str;
        this.second = str2;
    }

    @Override
    public final void run() {
        // Only mode 0 selects runPrimaryTask; any other value, such as 1 or -1, falls through to
        // runSecondaryTask.
        switch (this.mode){
            case 0:
                VoiceRoomDataSourceManager$4.runPrimaryTask(this.first, this.second);
                return;
            default:
                VoiceRoomDataSourceManager$4.runSecondaryTask(this.first, this.second);
                return;
        }
    }
}
