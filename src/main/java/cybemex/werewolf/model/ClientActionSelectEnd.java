/*
 * Keepable holder of one public position, set by its only constructor.
 */
package cybemex.werewolf.model;

import com.mirezo.action.Keepable;

public class ClientActionSelectEnd implements Keepable {
    public int position;

    public ClientActionSelectEnd(int position) {
        this.position = position;
    }
}
