package cybemex.project.voice.pk.roompk.bean;

import com.mirezo.action.Keepable;

/**
 * Read accept first, because the field notes tie room_id and duration to acceptance.
 */
public class PKRoomApplyResult implements Keepable {
    public String room_id; //	string	@accept=true，返回房间号
    public long duration; //	number	@accept=true, 返回房间 pk 时长
    public boolean accept; //	boolean	true-是接受邀请
}
