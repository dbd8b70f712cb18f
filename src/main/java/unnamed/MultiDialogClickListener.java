/*
 * Click listener that runs a stored action through one of several dialog helpers, each static
 * method receiving the action and the clicked view.
 */
package unnamed;

public final  class MultiDialogClickListener implements android.view.View.OnClickListener {public final int kind;public final java.lang.Runnable action;public MultiDialogClickListener(int kind, java.lang.Runnable action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onClick( android.view.View view) {
        // Kinds 0 and 1 are bless cancel and confirm, 2 and 3 disco confirm and cancel, and 6
        // music list cancel; 4, 5 and any other value match no case, so the click does nothing.
        switch (this.kind) {
        case 0:
            cybemex.project.chat.bless.BlessSendConfirmDialog.runCancelAction(this.action, view);
            break;
        case 1:
            cybemex.project.chat.bless.BlessSendConfirmDialog.runConfirmAction(this.action, view);
            break;
        case 2:
            cybemex.project.voice.dj.fragmentDialog.DiscoTipsDialog.runOnConfirmClick(this.action, view);
            break;
        case 3:
            cybemex.project.voice.dj.fragmentDialog.DiscoTipsDialog.runOnCancelClick(this.action, view);
            break;
        case 6:
            cybemex.project.music.dialog.MusicListDialog.dispatchCancel(this.action, view);
            break;
        }

    }
}
