/*
 * Keepable pair of a position and a selected flag, both public and set together by the
 * constructor.
 */
package cybemex.werewolf.model;

import com.mirezo.action.Keepable;

/**
 * 选中状态
 */
public class ClientActionSelectState implements Keepable {
    public int position;
    public boolean selected;

    public ClientActionSelectState(int position, boolean selected) {
        this.position = position;
        this.selected = selected;
    }
}
