/*
 * Plain data holder for one stay of a user in a room: the room id, the user's own id, and the
 * enter and leave times as longs. Both times stay 0 until set, and toString prints all fields
 * except the key.
 */
package cybemex.project.common.db.entity;

public class RoomTempRecordEntity {

    /**
     * A boxed key that stays null until one is assigned; it is private, while the other fields are
     * public.
     */
    private Long id;

    public String roomId;

    public String selfId;

    /**
     * Public longs that default to 0. No unit and no ordering between enter and leave are enforced
     * here.
     */
    public long enterTime;

    public long leaveTime;

    /**
     * Sets every field in declared order. The two long arguments come last, enter time before
     * leave time.
     */
    public RoomTempRecordEntity(Long id, String roomId, String selfId, long enterTime, long leaveTime) {
        this.id = id;
        this.roomId = roomId;
        this.selfId = selfId;
        this.enterTime = enterTime;
        this.leaveTime = leaveTime;
    }

    public RoomTempRecordEntity() {
    }

    public long getEnterTime() {
        return this.enterTime;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getLeaveTime() {
        return this.leaveTime;
    }

    public void setLeaveTime(long leaveTime) {
        this.leaveTime = leaveTime;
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

    /**
     * Leaves out id, so two records with the same room, user and times print the same.
     */
    @Override
    public String toString() {
        return "RoomTempRecordEntity{" +
                "roomId='" + roomId + '\'' +
                ", selfId='" + selfId + '\'' +
                ", enterTime=" + enterTime +
                ", leaveTime=" + leaveTime +
                '}';
    }
}
