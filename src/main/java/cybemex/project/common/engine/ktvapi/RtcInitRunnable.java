package cybemex.project.common.engine.ktvapi;

import com.garteria.PLog;

import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;
import io.agora.rtc2.RtcEngineEx;

import cybemex.project.MainApplication;

/**
 * The engine creation step of RtcEngineManager.init, run once no destroy is pending: builds the
 * RTC engine with the manager's app id and its RtcEngineEventListener, then runs onReady. When the
 * engine cannot be built, the failure is logged and onReady does not run.
 */
final class RtcInitRunnable implements Runnable {
    final int kind;
    final RtcEngineManager manager;
    final Runnable onReady;

    RtcInitRunnable(int kind, RtcEngineManager manager, Runnable onReady) {
        this.kind = kind;
        this.manager = manager;
        this.onReady = onReady;
    }

    @Override
    public void run() {
        try {
            RtcEngineConfig config = new RtcEngineConfig();
            config.mContext = MainApplication.instance;
            config.mAppId = manager.appId;
            config.mEventHandler = new RtcEngineEventListener(manager);
            manager.rtcEngine = (RtcEngineEx) RtcEngine.create(config);
        } catch (Exception e) {
            PLog.logReportWarning("KTV_Scene_LOG", "init: RtcEngine create failed: " + e.getMessage());
            return;
        }
        if (onReady != null) {
            onReady.run();
        }
    }
}
