/*
 * Contract for a voice-room socket component that is started with a room-entry result and later
 * shut down.
 */
package cybemex.project.voice.manager.socketmanager;

import com.mirezo.action.Destroyable;
import com.mirezo.action.Keepable;

import cybemex.project.common.model.EnterRoomResult;

public interface IVoiceRoomSocketManager extends Destroyable, Keepable {

    public void Start(EnterRoomResult result);

    public void ShutDown();

}
