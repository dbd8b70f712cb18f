/*
 * Holds mutable state for presenting a gift list: the CallbackRouter given at construction, the
 * presentation list, a set of presented keys that starts out null, and the exhausted, last-refresh
 * and initialized markers.
 */
package cybemex.project.common.exhibition;

import java.util.ArrayList;
import java.util.HashSet;

import unnamed.CallbackRouter;

public final class GiftListPresentationState<T> {

    public interface TypeProvider<T> {
    }

    public final CallbackRouter stateHolder;
    public final ArrayList presentations = new ArrayList();
    public HashSet presentedKeys;
    public boolean exhausted;
    public long lastRefreshTime;
    public boolean initialized;

    public GiftListPresentationState(CallbackRouter stateHolder) {
        this.stateHolder = stateHolder;
    }
}
