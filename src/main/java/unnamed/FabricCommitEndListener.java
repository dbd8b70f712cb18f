/*
 * Listens for Fabric commit-end events from React Native's DevTools perf logger and passes each
 * commit point to FabricUIManager.a unchanged.
 */
package unnamed;

import com.facebook.react.fabric.DevToolsReactPerfLogger;
import com.facebook.react.fabric.FabricUIManager;

public final class FabricCommitEndListener implements DevToolsReactPerfLogger.DevToolsReactPerfLoggerListener {
    @Override
    public final void onFabricCommitEnd(DevToolsReactPerfLogger.FabricCommitPoint fabricCommitPoint) {
        FabricUIManager.a(fabricCommitPoint);
    }
}
