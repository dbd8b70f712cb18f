/*
 * Runnable that, when run, dismisses the dialog held in its owner's this$0 field.
 */
package cybemex.werewolf.dialog;

public final class DismissDialogRunnable implements Runnable {

    public final WereWolfSystemMsgDialog$1 owner;

    public DismissDialogRunnable(WereWolfSystemMsgDialog$1 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.this$0.dismiss();
    }
}
