/*
 * Contract for a provider that launches FireFox from a room launch activity; FireFoxServiceHelper
 * fetches it from the router and times that lookup.
 */
package cybemex.project.common.service;

import com.norvenex.router.IProvider;

import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.engine.RoomSocketContextImpl;
import cybemex.project.common.model.EnterRoomResult;

public interface IFireFoxService extends IProvider {

    void launchFireFoxGame(RoomSocketContextImpl context, RoomLaunchActivity activity,
                           EnterRoomResult result, boolean reconnect);
}
