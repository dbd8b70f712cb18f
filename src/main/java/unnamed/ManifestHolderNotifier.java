/*
 * Fans a manifest refresh event out, in list order, to the listeners kept in a
 * WereWolfManifestHolder's pendingItems list.
 */
package unnamed;

import java.util.ArrayList;

import cybemex.project.common.effect.manifest.WereWolfManifestHolder;
import cybemex.project.common.effect.manifest.WereWolfManifestHolderListener;

public final class ManifestHolderNotifier implements Runnable {

    public final int notifyIndex;
    public final WereWolfManifestHolder holder;

    /**
     * @param notifyIndex 0 = notify refresh start, otherwise notify refresh finish
     */
    public ManifestHolderNotifier(WereWolfManifestHolder holder, int notifyIndex) {
        this.notifyIndex = notifyIndex;
        this.holder = holder;
    }

    @Override
    public final void run() {
        WereWolfManifestHolder h = this.holder;
        switch (notifyIndex) {
            case 0: {
                ArrayList<WereWolfManifestHolderListener> items = h.pendingItems;
                int index = 0;
                // The size is read once before the loop, so listeners appended during a callback
                // are not called in this pass; an empty list makes no calls.
                int size = items.size();
                while (index < size) {
                    items.get(index++).onRefreshManifestHolderStart();
                }
                break;
            }
            default: {
                ArrayList<WereWolfManifestHolderListener> items = h.pendingItems;
                int index = 0;
                // The finish pass walks the list the same way, calling
                // onRefreshManifestHolderFinish on each listener instead.
                int size = items.size();
                while (index < size) {
                    items.get(index++).onRefreshManifestHolderFinish();
                }
                break;
            }
        }
    }
}
