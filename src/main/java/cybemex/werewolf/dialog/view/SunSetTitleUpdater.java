/*
 * Runnable that, when run, sets the sunset dialog's count view to the text formatCountDownText
 * builds from the dialog and the held value.
 */
package cybemex.werewolf.dialog.view;

public final class SunSetTitleUpdater implements Runnable {

    public final WereWolfDialogViewSunSet dialog;
    public final int value;

    public SunSetTitleUpdater(WereWolfDialogViewSunSet dialog, int value) {
        this.dialog = dialog;
        this.value = value;
    }

    @Override
    public final void run() {
        WereWolfDialogViewSunSet.getCountView(dialog).setText(WereWolfDialogViewSunSet.formatCountDownText(dialog, value));
    }
}
