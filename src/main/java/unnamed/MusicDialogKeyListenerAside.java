package unnamed;

import cybemex.project.music.musiccompany.dialog.DonloadMusicDialog;

/**
 * Case 0 of MusicDialogKeyListener, moved aside: no caller constructs this kind (callers build 1),
 * and it calls members that exist nowhere in that form (onViewKey).
 */
final class MusicDialogKeyListenerAside {
    private MusicDialogKeyListenerAside() {
    }

    void run() {
        switch (mode) {
            case 0:
                return DonloadMusicDialog.onViewKey(view, i, keyEvent);
        }
    }
}
