/*
 * Adapts two static MainActivityEffectsHelper handlers to the single-method Action interface, so
 * one class with a fixed kind per instance serves both.
 */
package unnamed;

import com.quavonor.MainActivityEffectsHelper;
import com.mirezo.action.Action;

import cybemex.project.common.union.UnifiedBridgeEvent;

/**
 * Action that forwards a bridge event to one of MainActivityEffectsHelper's handlers, chosen by kind.
 */
public final class BridgeEventAction implements Action {

    public final int kind;
    public final MainActivityEffectsHelper helper;

    public BridgeEventAction(MainActivityEffectsHelper helper, int kind) {
        this.kind = kind;
        this.helper = helper;
    }

    @Override
    public final void func(Object param) {
        // Kind 0 is the send-gift route, and every other value is the game-prop route. The param
        // is cast to UnifiedBridgeEvent in both branches, so any other type throws
        // ClassCastException.
        switch (kind) {
            case 0: MainActivityEffectsHelper.dispatchSendGiftEvent(helper, (UnifiedBridgeEvent) param); break;
            default: MainActivityEffectsHelper.dispatchGamePropEvent(helper, (UnifiedBridgeEvent) param); break;
        }
    }
}
