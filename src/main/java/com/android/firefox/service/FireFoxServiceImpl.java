/*
 * Starts a game screen for an entered room. It builds one FireFoxGameContextImpl from the room
 * result and socket context, stores it in the socket context's room map under a mode key, hands
 * the same object to TransportHelper under a key named after the target activity, and then starts
 * that activity. Rank mode and normal mode differ in the map key, the activity class and the
 * intent flag.
 */
package com.android.firefox.service;

import android.content.Intent;

import com.android.firefox.activity.FireFoxGameActivity;
import com.android.firefox.activity.FireFoxRankGameActivity;
import com.android.firefox.context.FireFoxGameContextImpl;
import com.garteria.transport.TransportHelper;

import java.util.HashMap;

import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.engine.RoomSocketContextImpl;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.service.IFireFoxService;

public class FireFoxServiceImpl implements IFireFoxService {

    /**
     * Both registrations, in the room map and with TransportHelper, happen before startActivity,
     * so the context is stored by the time the launch begins.
     */
    @Override
    public final void launchFireFoxGame(RoomSocketContextImpl socketContext, RoomLaunchActivity activity, EnterRoomResult enterRoomResult, boolean isRank) {

        // Raw HashMap taken straight from the socket context, so the put calls below write into
        // that shared map, not a copy.
        HashMap iGameContexts = socketContext.roomContexts;
        FireFoxGameContextImpl contextImpl = new FireFoxGameContextImpl(enterRoomResult, socketContext);
        if (isRank) {
            // A later rank launch replaces the previous rank context stored under this key.
            iGameContexts.put("hig_match_rocket", contextImpl);
            Intent rankIntent = new Intent(activity, FireFoxRankGameActivity.class);
            // REORDER_TO_FRONT brings an existing rank activity instance in the task to the front
            // instead of stacking a new one.
            rankIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            String intentKey = "FireFoxRankGameActivity";
            TransportHelper.putTransportable(intentKey, contextImpl);
            activity.startActivity(rankIntent);
        } else {
            // Normal mode uses its own key, so a rank context and a normal context can be held at
            // the same time.
            iGameContexts.put("hig_rocket", contextImpl);
            Intent intent = new Intent(activity, FireFoxGameActivity.class);
            String intentKey = "FireFoxGameActivity";
            TransportHelper.putTransportable(intentKey, contextImpl);
            // Normal mode suppresses the transition animation instead of reordering.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivity(intent);
        }
    }
}
