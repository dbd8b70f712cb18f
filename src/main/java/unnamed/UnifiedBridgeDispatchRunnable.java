/*
 * Carries a JSON payload to one of three UnifiedBridgeFilterImpl actions, chosen by mode: 0 starts
 * a chat, 1 shares a voice deed, and any other value shares only an image. The runnable keeps a
 * reference to the JSONObject, not a copy. So the bridge sees any changes made to it before run
 * executes.
 */
package unnamed;

import cybemex.project.common.union.UnifiedBridgeFilterImpl;

import org.json.JSONObject;

public final class UnifiedBridgeDispatchRunnable implements Runnable {
    public final int mode;

    public final UnifiedBridgeFilterImpl bridgeFilter;
    public final JSONObject json;

    public UnifiedBridgeDispatchRunnable(UnifiedBridgeFilterImpl bridgeFilter,
                                         JSONObject json,
                                         int mode) {
        this.mode = mode;
        this.bridgeFilter = bridgeFilter;
        this.json = json;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                this.bridgeFilter.startChat(this.json);
                return;
            }
            case 1: {
                bridgeFilter.shareVoiceDeed(json);
                return;
            }
            default: {
                bridgeFilter.shareOnlyImage(json);
                return;
            }
        }
    }
}
