// Stand-in for Tencent GME (a real-time voice engine, not served here and not rebuilt): the room
// controls. The room type asked for is kept; with no voice service behind it, switching and
// sharing answer AV_ERR_FAILED.
package com.gme.TMG;

public class ITMGRoom {
    int roomType;

    public int GetRoomType() {
        return roomType;
    }

    public int ChangeRoomType(int type) {
        roomType = type;
        return ITMGContext.AV_OK;
    }

    public int SwitchRoom(String roomId, byte[] authBuffer) {
        return ITMGContext.AV_ERR_FAILED;
    }

    public int StartRoomSharing(String roomId, String openId, byte[] authBuffer) {
        return ITMGContext.AV_ERR_FAILED;
    }

    public int StopRoomSharing() {
        return ITMGContext.AV_OK;
    }
}
