/*
 * Room config update with the new config, a change record, a password, a decor type, a player
 * count and locked positions.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.common.model.EnterRoomResult;

public class ServerActionUpdateConfig implements Keepable {
    public EnterRoomResult.RoomConfig config;
    public boolean display;
    public EnterRoomResult.RoomConfigChange change;
    public String password;
    public String room_decor_type;
    public int player_count;

    //禁止上座的位置
    public List<Integer> locked_positions;
}
