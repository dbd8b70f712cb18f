/*
 * Keepable holder of one duration value plus the constant type string merge_room.
 */
package cybemex.werewolf.model;

import com.mirezo.action.Keepable;

public class ServerActionMergeRoom implements Keepable {
    public static final String TYPE = "merge_room";

    public int duration;

}
