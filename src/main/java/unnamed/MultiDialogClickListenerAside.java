package unnamed;


/**
 * Kinds 7, 8 and the default kind of MultiDialogClickListener, moved aside: no caller constructs
 * them (DiscoTipsDialog constructs 2 and 3), and they call TipsDialog and VoiceChairUINew members
 * that exist nowhere in this form (TipsDialog.onConfirmClick/onCancelClick(Runnable, View),
 * VoiceChairUINew.runClickAction).
 */
final class MultiDialogClickListenerAside {
    static void cases(int kind, Runnable action, android.view.View view) {
        switch (this.kind) {
        case 7:
            cybemex.project.voice.dialog.TipsDialog.onConfirmClick(this.action, view);
            break;
        case 8:
            cybemex.project.voice.dialog.TipsDialog.onCancelClick(this.action, view);
            break;
        default:
            cybemex.project.voice.element.VoiceChairUINew.runClickAction(this.action, view);
        }
    }
}
