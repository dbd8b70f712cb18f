package cybemex.project.common.engine.ktvapi.setting;

/**
 * 音效设置的
 */
public class MusicSettingDialog {


    /**
     * One method per adjustable sound setting. The audio effect is chosen by the dialog's preset
     * index, not by an engine preset value.
     */
    public interface Callback {
        void onAudioEffectChanged(int preset);

        void onMusicVolumeChanged(int volume);

        void onPitchChanged(int pitch);

        void onProfessionalModeChanged(boolean enable);

        void onMicVolumeChanged(int volume);

        void onEarMonitorChanged(boolean enable);
    }
}
