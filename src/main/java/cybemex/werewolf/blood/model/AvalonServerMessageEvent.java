/*
 * Pairs an action name with its data, which is carried as a raw string.
 */
package cybemex.werewolf.blood.model;

import com.mirezo.action.Keepable;

public class AvalonServerMessageEvent implements Keepable {

    public String action;
    public String data;
}
