/*
 * Holds one config string, show_role, which defaults to empty, not null.
 */
package cybemex.werewolf.model;

import com.mirezo.action.Keepable;

public class WereWolfHomeConfig implements Keepable {
    public String show_role = "";
}
