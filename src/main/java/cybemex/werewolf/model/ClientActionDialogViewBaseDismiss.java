/*
 * Adds nothing but a distinct type, reusing the parent's needSelectMember flag.
 */
package cybemex.werewolf.model;

public class ClientActionDialogViewBaseDismiss extends ClientActionDialogViewBaseShow {
    public ClientActionDialogViewBaseDismiss(boolean needSelectMember) {
        super(needSelectMember);
    }
}
