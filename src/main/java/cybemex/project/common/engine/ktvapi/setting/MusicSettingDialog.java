package cybemex.project.common.engine.ktvapi.setting;

/**
 * 音效设置的
 */
public class MusicSettingDialog {


    /**
     * One method per adjustable sound setting. Reverb is chosen by id, not by level.
     */
    public interface Callback {
        void onVolumeChanged(int volume);

        void onAccompanimentVolumeChanged(int volume);

        void onPitchChanged(int pitch);

        void onEchoChanged(boolean echo);

        void onNoiseSuppressionChanged(boolean noiseSuppression);

        void onReverbChanged(int id);

    }
}
