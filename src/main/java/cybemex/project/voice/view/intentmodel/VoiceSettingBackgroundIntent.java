package cybemex.project.voice.view.intentmodel;

import android.content.Intent;

/**
 * An activity result for the room settings screen, handed on to the background page that asked
 * for it (a picked or cropped picture).
 */
public class VoiceSettingBackgroundIntent {

    public int requestCode;
    public int resultCode;
    public Intent intent;

    public VoiceSettingBackgroundIntent(int requestCode, int resultCode, Intent intent) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.intent = intent;
    }
}
