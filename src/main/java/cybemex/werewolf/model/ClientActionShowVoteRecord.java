/*
 * Keepable holder of one index, set on construction, public yet also exposed through a getter.
 */
package cybemex.werewolf.model;

import com.mirezo.action.Keepable;

/**
 * Game message event, 显示投票记录
 */
public class ClientActionShowVoteRecord implements Keepable {
    public int index;

    public ClientActionShowVoteRecord(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
