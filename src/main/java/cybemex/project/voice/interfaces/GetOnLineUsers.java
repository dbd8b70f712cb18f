/*
 * Supplies the current online users as enter-room user items; the interface is also Keepable.
 */
package cybemex.project.voice.interfaces;

import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.common.model.EnterRoomResult;

public interface GetOnLineUsers extends Keepable {

    List<EnterRoomResult.EnterRoomUserItem> getOnLineUsers();

}
