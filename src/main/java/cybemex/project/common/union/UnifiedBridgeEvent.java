/*
 * Carries one parsed incoming message together with the bridge that dispatched it. A handler can
 * read the request and reply through getBridge() without going through the singleton.
 */
package cybemex.project.common.union;

public class UnifiedBridgeEvent {

    private UnifiedBridgeModel mModel;
    private IUnifiedBridge mBridge;

    public UnifiedBridgeEvent(UnifiedBridgeModel model, IUnifiedBridge bridge) {
        this.mModel = model;
        this.mBridge = bridge;
    }

    public IUnifiedBridge getBridge() {
        return mBridge;
    }

    public UnifiedBridgeModel getModel() {
        return mModel;
    }

    @Override
    public String toString() {
        return "UnifiedBridgeEvent{" +
                "mModel=" + mModel +
                ", mBridge=" + mBridge +
                '}';
    }
}
