/*
 * Adapts MusicBottomDialog's icon click handlers to a Kotlin Function0, returning whatever the
 * chosen handler returns.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import cybemex.project.music.dialog.MusicBottomDialog;

public final class MusicBottomDialogFunction implements Function0 {
    // Selects which icon handler invoke() dispatches to.
    public final int type;
    public final MusicBottomDialog dialog;

    public MusicBottomDialogFunction(MusicBottomDialog musicBottomDialog, int i) {
        this.type = i;
        this.dialog = musicBottomDialog;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The mapping is shifted: type 0 calls the second icon's handler, 1 the third's and 2 the
        // fourth's, while any other value calls the first icon's handler.
        switch (this.type) {
            case 0:
                return MusicBottomDialog.onSecondIconClicked(this.dialog);
            case 1:
                return MusicBottomDialog.onThirdIconClicked(this.dialog);
            case 2:
                return MusicBottomDialog.onFourthIconClicked(this.dialog);
            default:
                return MusicBottomDialog.onFirstIconClicked(this.dialog);
        }
    }
}
