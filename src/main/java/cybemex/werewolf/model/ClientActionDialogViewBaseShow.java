/*
 * Keepable holder of one needSelectMember flag, set in the constructor and left public for direct
 * change.
 */
package cybemex.werewolf.model;

import com.mirezo.action.Keepable;

/**
 * Game message event 显示手机端自己带的dialog
 */
public class ClientActionDialogViewBaseShow implements Keepable {

    public boolean needSelectMember;

    public ClientActionDialogViewBaseShow(boolean needSelectMember) {
        this.needSelectMember = needSelectMember;
    }
}
