package unnamed;

import cybemex.project.music.dialog.MusicListDialog;

public final class MusicListDialogAction implements Runnable {
    public final int kind;
    public final MusicListDialog dialog;

    public MusicListDialogAction(MusicListDialog musicListDialog, int i) {
        this.kind = i;
        this.dialog = musicListDialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds 0 and 1 and any unknown kind all just dismiss the dialog; only kind 2 refreshes
        // it.
        switch (this.kind) {
            case 0:
                this.dialog.dismiss();
                return;
            case 1:
                this.dialog.dismiss();
                return;
            case 2:
                MusicListDialog.refresh$lambda21(this.dialog);
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
