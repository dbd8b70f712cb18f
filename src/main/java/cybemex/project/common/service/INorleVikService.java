/*
 * Contract for a provider that launches NorleVik from a room launch activity, given room and user
 * ids, the enter-room result and a recharge URL.
 */
package cybemex.project.common.service;

import com.norvenex.router.IProvider;

import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.model.EnterRoomResult;

/**
 * NorleVikServiceHelper declares no lookup for this service.
 */
public interface INorleVikService extends IProvider{

    void launchNorleVik(RoomLaunchActivity activity, String roomId, String userId, EnterRoomResult result, String rechargeUrl);
}
