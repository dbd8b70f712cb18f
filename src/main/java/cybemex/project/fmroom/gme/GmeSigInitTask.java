/*
 * Runnable that enters the FM room through the manager's GmeITMGContext, passing the user_sig from
 * the auth buffer together with the room config.
 */
package cybemex.project.fmroom.gme;

import android.content.Context;

import cybemex.project.common.engine.event.GmeAuthBuffer;
import cybemex.project.common.engine.gme.GmeITMGContext;

/**
 * 拿到票据之后，用 user_sig 初始化 AuthBuffer.
 */
public class GmeSigInitTask implements Runnable {

    final private FMRoomGmeSDKManager manager;
    final private GmeAuthBuffer authBuffer;
    final private FMRoomGmeSDKConfig config;

    public GmeSigInitTask(FMRoomGmeSDKManager manager, GmeAuthBuffer authBuffer, FMRoomGmeSDKConfig config) {
        this.manager = manager;
        this.authBuffer = authBuffer;
        this.config = config;
    }

    @Override
    public void run() {
        // Both contexts are fetched from the manager when the task runs, not when it is
        // constructed, so it uses whatever the manager holds at that moment.
        GmeITMGContext itmgContext = manager.getItmgContext();
        Context context = manager.getContext();
        itmgContext.enterFmRoom(context,
                authBuffer.user_sig,
                config);
    }
}
