/*
 * Exposes the actions of the FM room bottom settings dialog as Kotlin Function0 values, so that
 * each action can be held as a no-argument function. invoke picks one of thirteen static dialog
 * methods by the kind given at construction and returns whatever that method returns.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import cybemex.project.fmroom.dialog.FMBottomSettingDialog;

public final class FMBottomSettingSupplier implements Function0 {
    /**
     * 0 through 11 select named actions. 12, or any other value including negatives, falls through
     * to openPkSelectDialog.
     */
    public final int kind;
    public final FMBottomSettingDialog dialog;

    public FMBottomSettingSupplier(FMBottomSettingDialog fMBottomSettingDialog, int i) {
        this.kind = i;
        this.dialog = fMBottomSettingDialog;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return FMBottomSettingDialog.openSettingDialog(this.dialog);
            case 1:
                return FMBottomSettingDialog.sendPicEvent(this.dialog);
            case 2:
                return FMBottomSettingDialog.openChangeSeatDialog(this.dialog);
            case 3:
                return FMBottomSettingDialog.openGuestSeatDialog(this.dialog);
            case 4:
                return FMBottomSettingDialog.openDecorationActivity(this.dialog);
            case 5:
                return FMBottomSettingDialog.openShareDialog(this.dialog);
            case 6:
                // Hiding and showing the song name use separate kinds, 6 and 7. Private mode,
                // three-screen and barrage each use a single toggle kind.
                return FMBottomSettingDialog.hideSongName(this.dialog);
            case 7:
                return FMBottomSettingDialog.showSongName(this.dialog);
            case 8:
                return FMBottomSettingDialog.togglePrivateMode(this.dialog);
            case 9:
                return FMBottomSettingDialog.toggleThreeScreen(this.dialog);
            case 10:
                return FMBottomSettingDialog.toggleBarrage(this.dialog);
            case 11:
                return FMBottomSettingDialog.onPetButtonClick(this.dialog);
            default:
                return FMBottomSettingDialog.openPkSelectDialog(this.dialog);
        }
    }
}
