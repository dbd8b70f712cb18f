/*
 * Router provider contract for starting the RobSing flow, given the room socket context, the
 * launching room activity and the room-entry result.
 */
package cybemex.project.common.service.robsing;

import com.norvenex.router.IProvider;

import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.engine.RoomSocketContextImpl;
import cybemex.project.common.model.EnterRoomResult;

public interface IRobSingService extends IProvider {

    void launchRobSing(RoomSocketContextImpl context, RoomLaunchActivity toActivity, EnterRoomResult result);
}
