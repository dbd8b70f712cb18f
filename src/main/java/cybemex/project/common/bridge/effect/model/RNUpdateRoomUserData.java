/*
 * Holds two room positions: the master's and the current user's.
 */
package cybemex.project.common.bridge.effect.model;

import com.mirezo.action.Keepable;

public class RNUpdateRoomUserData implements Keepable{
    public int masterPosition;
    public int selfPosition;
}
