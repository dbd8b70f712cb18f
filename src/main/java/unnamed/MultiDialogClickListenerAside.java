package unnamed;


/**
 * Kinds 7, 8 and the default kind of MultiDialogClickListener, moved aside: no caller constructs
 * them (DiscoTipsDialog constructs 2 and 3), and they call TipsDialog and VoiceChairUINew members
 * that exist nowhere in this form (TipsDialog.onConfirmClick/onCancelClick(Runnable, View),
 * VoiceChairUINew.runClickAction).
 */
final class MultiDialogClickListenerAside {
    static void cases(int kind, Runnable action, android.view.View view) {
        switch (kind) {
        case 7:
            cybemex.project.voice.dialog.TipsDialog.onConfirmClick(action, view);
            break;
        case 8:
            cybemex.project.voice.dialog.TipsDialog.onCancelClick(action, view);
            break;
        default:
            cybemex.project.voice.element.VoiceChairUINew.runClickAction(action, view);
        }
    }

    // Cases 4, 5 of MultiDialogClickListener, moved aside: no caller constructs these kinds (callers
    // build 2, 3), and they call members that exist nowhere in that form (runRefuseAction,
    // runAcceptAction).
    void run1() {
        switch (this.kind) {
        case 4:
            cybemex.project.fmroom.dialog.FMAcceptDialog.runRefuseAction(this.action, view);
            break;
        case 5:
            cybemex.project.fmroom.dialog.FMAcceptDialog.runAcceptAction(this.action, view);
            break;
        }
    }
}
