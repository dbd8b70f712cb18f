/*
 * Describes a settings view update as a resource ID, a visibility flag and text content, all set
 * together by the constructor.
 */
package cybemex.project.voice.view.intentmodel;

public class VoiceSettingViewIntent {

    public VoiceSettingViewIntent(int resID, boolean visible, String content) {
        this.resID = resID;
        this.visible = visible;
        this.content = content;
    }

    public int resID;
    public boolean visible;
    public String content;
}
