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
        // Kinds 0 and 1 and any unknown kind all just dismiss the dialog. Kind 2 (refresh) is in
        // MusicListDialogActionAside.java.
        switch (this.kind) {
            case 0:
                this.dialog.dismiss();
                return;
            case 1:
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
