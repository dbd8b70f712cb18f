/*
 * Empty Keepable class exposing only a constant type string, cancel_merge.
 */
package cybemex.werewolf.model;

import com.mirezo.action.Keepable;

public class ServerActionCancelMergeRoom implements Keepable {

    public static final String TYPE = "cancel_merge";
}
