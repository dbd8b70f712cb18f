/*
 * Wraps a list of EnterRoomResult user items in the field users.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.common.model.EnterRoomResult;

public class VoiceAdminListMode implements Keepable {

    public List<EnterRoomResult.EnterRoomUserItem> users;


}
