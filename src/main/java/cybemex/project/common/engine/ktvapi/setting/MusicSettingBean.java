package cybemex.project.common.engine.ktvapi.setting;

public class MusicSettingBean {
    public final MusicSettingDialog.Callback callback;
    public boolean echoEnabled = false;
    public int pitchOffset;
    public int volumeLevel;
    public EarPhoneCallback earPhoneCallback;
    public boolean accompanimentOn = false;
    public boolean earPhoneConnected;
    public boolean soundCardEnabled;
    public boolean noiseSuppression = false;
    // The audio effect preset last applied to the engine (0 = off).
    public int audioEffect;
    // Whether the local microphone is open, and whether in-ear monitoring is on.
    public boolean micEnabled;
    public boolean inEarMonitorEnabled;

    /**
     * The callback is fixed at construction. Echo, accompaniment and noise suppression start off,
     * and pitch offset starts at 0.
     */
    public MusicSettingBean(MusicSettingDialog.Callback callback) {
        this.callback = callback;
        this.pitchOffset = 0;
    }

    public interface EarPhoneCallback {
        void onEarMonitorDelay(int delay);

        void onHeadsetStateChanged(boolean isHeadPhone);
    }
}
