/*
 * Empty Keepable class whose only member is its constant type string.
 */
package cybemex.werewolf.model;

import com.mirezo.action.Keepable;

public class ServerActionStartMergeRoom implements Keepable {

    public static final String TYPE = "start_merge";


}
