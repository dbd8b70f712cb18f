/*
 * Plain data holder linking a room, the current user's id and a blocked id. The three ids are
 * public fields and can also be reached through getters and setters.
 */
package cybemex.project.common.db.entity;

public class RoomTempMsgBlackListEntity {

    /**
     * Only the key is private; the other fields can be written directly, bypassing the setters.
     */
    private Long id;

    public String roomId;

    public String selfId;

    public String blockId;

    /**
     * Sets the key and the three ids in declared order.
     */
    public RoomTempMsgBlackListEntity(Long id, String roomId, String selfId, String blockId) {
        this.id = id;
        this.roomId = roomId;
        this.selfId = selfId;
        this.blockId = blockId;
    }

    public RoomTempMsgBlackListEntity() {
    }

    public String getBlockId() {
        return this.blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getSelfId() {
        return this.selfId;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }

}
