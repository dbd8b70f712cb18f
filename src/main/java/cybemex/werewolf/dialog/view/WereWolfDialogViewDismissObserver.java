/*
 * Callback through which a dialog view reports its own dismissal.
 */
package cybemex.werewolf.dialog.view;

public interface WereWolfDialogViewDismissObserver {

    void onDismiss(WereWolfDialogView dialogView);

}
