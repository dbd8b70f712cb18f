/*
 * Settings screen variant that reports view mode 1 to VoiceNewSettingActivity.
 */
package cybemex.project.voice.setting;

public class RtcRoomSettingActivity extends VoiceNewSettingActivity {

    public static final int defaultType = 0;

    @Override
    public final int getViewMode() {
        return 1;
    }
}
