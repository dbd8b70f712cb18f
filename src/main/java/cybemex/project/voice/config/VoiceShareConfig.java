/*
 * Holds one process-wide sharing flag in a single eagerly created instance; create() always
 * returns that same instance, so every holder sees and changes the same flag.
 */
package cybemex.project.voice.config;

public class VoiceShareConfig {

    private final static VoiceShareConfig ourInstance = new VoiceShareConfig();

    public static VoiceShareConfig create() {
        return ourInstance;
    }

    private VoiceShareConfig() {

    }

    private boolean isSharing = false;

    public boolean isSharingInRedpacket() {
        return isSharing;
    }

    //重置分享状态
    public void reset() {
        isSharing = false;
    }

    //设置分享状态
    public void setShareStatus(boolean isSharing) {
        reset();
        this.isSharing = isSharing;
    }

}
