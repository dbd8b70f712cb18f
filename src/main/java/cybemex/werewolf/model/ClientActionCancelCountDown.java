/*
 * Keepable holder of a single public position field, set directly.
 */
package cybemex.werewolf.model;

import com.mirezo.action.Keepable;

public class ClientActionCancelCountDown implements Keepable {
    public int position;
}
