package cybemex.project.common.engine.ktvapi.setting;

public class MusicSettingBean {
    public final MusicSettingDialog.Callback callback;
    public boolean echoEnabled = false;
    public int pitchOffset;
    public int volumeLevel;
    public EarPhoneCallback earPhoneCallback;
    public boolean accompanimentOn = false;
    public boolean earPhoneConnected;
    public boolean noiseSuppression = false;

    /**
     * The callback is fixed at construction. Echo, accompaniment and noise suppression start off,
     * and pitch offset starts at 0.
     */
    public MusicSettingBean(MusicSettingDialog.Callback callback) {
        this.callback = callback;
        this.pitchOffset = 0;
    }

    public interface EarPhoneCallback {
        void onEarPhoneVolumeChanged(int volume);

        void onEarPhoneStateChanged(boolean connected);
    }
}
