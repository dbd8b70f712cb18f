/*
 * Runs a deferred refresh of a NestedScrollableHost for the pager view managers. Kind 0 calls
 * PagerViewViewManager.refreshHost and any other kind calls
 * PagerViewViewManagerImpl.refreshHostLayout.
 */
package unnamed;

import cybemex.project.common.bridge.reactnativecommunity.viewpager.NestedScrollableHost;
import cybemex.project.common.bridge.reactnativecommunity.viewpager.PagerViewViewManager;
import cybemex.project.common.bridge.reactnativecommunity.viewpager.PagerViewViewManagerImpl;

public final class NestedScrollableHostRunnable implements Runnable {
    public final int kind;
    public final NestedScrollableHost host;

    public NestedScrollableHostRunnable(NestedScrollableHost host, int kind) {
        this.kind = kind;
        // The host is held by reference until the runnable runs.
        this.host = host;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                PagerViewViewManager.refreshHost(this.host);
                return;
            }
            default: {
                PagerViewViewManagerImpl.refreshHostLayout(this.host);
                return;
            }
        }
    }
}
