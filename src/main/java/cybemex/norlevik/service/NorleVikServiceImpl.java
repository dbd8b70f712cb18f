package cybemex.norlevik.service;

import android.content.Intent;

import com.garteria.transport.TransportHelper;

import cybemex.norlevik.activity.NorleVikActivity;
import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.service.INorleVikService;
import cybemex.project.common.utils.IntentDataHelper;

/**
 * Provider behind "/norlevik/service": opens the flight chess room. The room entry hands over the
 * game type, the room password, the entry result and the key of the room's socket context.
 */
public class NorleVikServiceImpl implements INorleVikService {

    @Override
    public final void launchNorleVik(RoomLaunchActivity activity, String gameType, String roomPassword,
                                     EnterRoomResult result, String socketEngineToken) {
        Intent intent = new Intent(activity, NorleVikActivity.class);
        // NorleVikActivity reads the entry result under its own name and leaves at once without it.
        TransportHelper.putTransportable("NorleVikActivity", result);
        IntentDataHelper.setGameType(intent, gameType);
        IntentDataHelper.setRoomPassword(intent, roomPassword);
        IntentDataHelper.setSocketEngineToken(intent, socketEngineToken);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }
}
