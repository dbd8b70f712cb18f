package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

import cybemex.project.common.model.EnterRoomResult;

/**
 * One user on a room's black list, as the server's black list replies carry it.
 */
public class VoiceBlackListMode implements Keepable {

    public String id = "";

    public int uid;

    public String name = "";

    public String image;

    public String signature;

    public EnterRoomResult.SpecialId special_id_info;
}
