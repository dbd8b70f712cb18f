/*
 * Same shape as the select-end class: one public position set on construction.
 */
package cybemex.werewolf.model;

import com.mirezo.action.Keepable;

public class ClientActionSelectStart implements Keepable {
    public int position;

    public ClientActionSelectStart(int position) {
        this.position = position;
    }
}
