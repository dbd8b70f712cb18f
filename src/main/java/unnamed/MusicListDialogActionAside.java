package unnamed;

import cybemex.project.music.dialog.MusicListDialog;

/**
 * Kind 2 of MusicListDialogAction, moved aside unchanged: no caller constructs it
 * (MusicListAddSupplier builds 1, MusicListOptionClickListener 3, MusicActivityFunction 0), and it calls
 * a static MusicListDialog.refresh$lambda21, a compiler-made lambda name that exists nowhere.
 */
final class MusicListDialogActionAside {
    public int kind;
    public MusicListDialog dialog;

    public final void run() {
        switch (this.kind) {
            case 2:
                MusicListDialog.refresh$lambda21(this.dialog);
                return;
        }
    }
}
