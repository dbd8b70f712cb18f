/*
 * Carries a clicked sheet dialog item as a resource ID plus its list position, both mutable public
 * fields.
 */
package cybemex.project.voice.view.intentmodel;

public class VoiceSettingSheetDialogItemClickIntent {

    public int resID;
    public int position;

    public VoiceSettingSheetDialogItemClickIntent(int resID, int position) {
        this.resID = resID;
        this.position = position;
    }
}
