/*
 * Mutable bundle passed toward the online-user view: eight boolean flags, a new position, a room
 * title and a list of online users. Every field has a default (false, 0, "" or an empty list), so
 * a fresh instance holds no nulls.
 */
package cybemex.project.voice.model;

import com.garteria.transport.Transportable;
import com.mirezo.action.Keepable;

import java.io.Serializable;
import java.util.ArrayList;

import cybemex.project.common.model.EnterRoomResult;

public class VoiceToOnlineBridgeBean implements Keepable, Transportable, Serializable {
    public boolean isForceUpseat = false;
    public boolean isThreePage = false;
    public boolean isWedding = false;
    public boolean isGift = false;
    public boolean isLive = false;
    public boolean isAit = false;
    public boolean isRelationship = false;
    public boolean isBattle = false;

    public int newPosition = 0;
    public String roomTitle = "";
    public ArrayList<EnterRoomResult.EnterRoomUserItem> onLineUsers = new ArrayList<>();

    @Override
    public String toString() {
        // Only isForceUpseat, newPosition, roomTitle and onLineUsers are printed; the other seven
        // flags are left out.
        return "VoiceToOnlineBridgeBean{" +
                "isFroceUpseat=" + isForceUpseat +
                ", newPosition=" + newPosition +
                ", roomTitle='" + roomTitle + '\'' +
                ", onLineUsers=" + onLineUsers +
                '}';
    }
}
