/*
 * The contract the room mic-permission screen uses to read the room's up-seat right, the caller's
 * owner or master status, the room id and the online users, and to add or remove room observers.
 */
package cybemex.project.voice.render;

import java.util.List;

import cybemex.project.common.engine.context.IFMRoomObserver;

public interface IRoomMicPermissionContext {

    int getRoomUpSeatRight(); // 房间上麦权限，2 表示仅管理员，其他表示所有人

    boolean selfIsRoomMaster();

    boolean selfIsRoomOwner();

    boolean supportUpSeatController();

    void removeFMObserver(IFMRoomObserver iFmRoomObserver);

    void addFMObserver(IFMRoomObserver iFmRoomObserver);

    String getRoomId();

    List getOnLineUsers();
}
