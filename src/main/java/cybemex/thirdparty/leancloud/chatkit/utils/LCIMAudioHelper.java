package cybemex.thirdparty.leancloud.chatkit.utils;

import android.media.MediaPlayer;

/**
 * The one player of the chat's voice messages, so that only one plays at a time.
 */
public class LCIMAudioHelper {
    private static final LCIMAudioHelper INSTANCE = new LCIMAudioHelper();

    private MediaPlayer mediaPlayer;

    public static LCIMAudioHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Stops and releases what is playing; does nothing when nothing plays.
     */
    public synchronized void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
