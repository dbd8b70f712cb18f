/*
 * Tracks seated users in two maps, one keyed by user id and one keyed by seat position. upSeatUser
 * and downSeatUser write to both maps together so that the two lookups stay in step. Removal by id
 * or by position first finds the stored item, then removes it through the item-based method.
 */
package cybemex.project.voice.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cybemex.project.common.model.EnterRoomResult.EnterRoomUserItem;

/**
 * 管理上麦的人
 */
public class RoomUpSeatManager {


    private Map<String, EnterRoomUserItem> upSeatById = new HashMap<>();
    private Map<Integer, EnterRoomUserItem> upSeatByPosition = new HashMap<>();

    /**
     * 用户下麦
     */
    public void downSeatUser(EnterRoomUserItem item) {
        // Both removals use the id and position carried by the passed item, not whatever is stored
        // under them.
        upSeatById.remove(item.id);
        upSeatByPosition.remove(item.position);
    }

    /**
     * 获取上麦的用户
     */
    public List<EnterRoomUserItem> getOnSeatUsers() {
        // Returns a new list, so callers can change it without touching the maps. The order
        // follows the HashMap, not seat position.
        return new ArrayList<>(upSeatById.values());
    }


    /**
     * 通过userId 查找用户
     */
    public EnterRoomUserItem getUser(String userId) {
        return upSeatById.get(userId);
    }


    /**
     * 用户上麦
     */
    public void upSeatUser(EnterRoomUserItem item) {
        // If the same id is seated again at a new position, the id entry is replaced. The entry at
        // the earlier position stays until it is removed by position.
        upSeatById.put(item.id, item);
        upSeatByPosition.put(item.position, item);
    }

    /**
     * 通过position 查找用户
     */
    public EnterRoomUserItem getUser(int position) {
        return upSeatByPosition.get(position);
    }


    /**
     * 下麦用户
     */
    public void downSeatUser(int position) {
        EnterRoomUserItem item = upSeatByPosition.get(position);
        if (item != null) {
            downSeatUser(item);
        }
    }

    /**
     * 下麦用户
     */
    public void downSeatUser(String userId) {
        EnterRoomUserItem item = upSeatById.get(userId);
        if (item != null) {
            downSeatUser(item);
        }
    }

}
