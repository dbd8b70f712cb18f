/*
 * Keepable holder of a private position that is set only in the constructor and read by
 * getPosition.
 */
package cybemex.werewolf.model;

import com.mirezo.action.Keepable;

/**
 * Game message event 开始 PK
 */
public class ClientActionStartPK implements Keepable {
    private int position;

    public ClientActionStartPK(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
