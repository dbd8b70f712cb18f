/*
 * Runnable that adds or removes one frame-animation view from a ticker's listener list and starts
 * or stops the ticker to match. Action 0 registers the view and then reschedules the ticker; any
 * other action removes the view and cancels scheduling once no listener is left.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

import cybemex.project.common.effect.frames.SyncAnimTicker;
import cybemex.project.common.view.FrameAnimView;

public final class AnimTickerTask implements Runnable {

    public final int action;
    public final SyncAnimTicker ticker;
    public final FrameAnimView view;

    public AnimTickerTask(SyncAnimTicker ticker, FrameAnimView view,int action) {
        this.action = action;
        this.ticker = ticker;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                CopyOnWriteArrayList views = ticker.listeners;
                // The contains check keeps a view registered at most once, so a single remove call
                // is enough to detach it.
                if (!views.contains(view)) {
                    views.add(view);
                }
                // reschedule starts the ticks (or keeps the running ones) now that a listener is in.
                ticker.reschedule();
                break;
            }
            default: {
                CopyOnWriteArrayList views = ticker.listeners;
                views.remove(view);
                // Stop ticking once no view is left
                if (views.isEmpty()) {
                    ticker.cancelScheduled();
                }
            }
        }
    }

}
