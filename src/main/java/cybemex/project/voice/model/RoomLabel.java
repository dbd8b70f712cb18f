/*
 * Wraps one EnterRoomResult user item in the field uinfo.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

import cybemex.project.common.model.EnterRoomResult;

public class RoomLabel implements Keepable {
    public EnterRoomResult.EnterRoomUserItem uinfo;
}
