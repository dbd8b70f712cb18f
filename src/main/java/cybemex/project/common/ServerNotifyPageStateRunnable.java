/*
 * Applies one of several visibility and error-state updates to a ServerNotifyView's web view,
 * chosen by the integer passed at construction. Each case reads and writes the owner's shared
 * receive-error flag through static accessors on ServerNotifyView. Action 1 reads the flag that
 * actions 0, 2 and any other value set. Every path that ends in an error state hides the web view
 * and queues the owner's dismiss runnable.
 */
package cybemex.project.common;

import android.view.View;

/**
 * Runs one of the notify web view client's actions, chosen by {@code action}, against its view.
 */
final public class ServerNotifyPageStateRunnable implements Runnable {

    /**
     * View whose web view, error flag, handler and dismiss runnable every action works on.
     */
    public final ServerNotifyView owner;
    /**
     * Selects the switch branch in run: 0, 1, 2, or anything else, which behaves like 2.
     */
    public final int action;

    public ServerNotifyPageStateRunnable(ServerNotifyView owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    final public void run() {
        // Each branch checks the web view for null before touching it, because the owner may hold
        // none.
        switch (action) {
            // Clears the error flag and keeps the view hidden, so a later action 1 will show it
            // unless an error is recorded in between.
            case 0:
                ServerNotifyView.setReceiveError(owner, false);
                if (ServerNotifyView.getWebView(owner) != null) {
                    ServerNotifyView.getWebView(owner).setVisibility(View.INVISIBLE);
                }
                return;
            case 1:
                if (ServerNotifyView.getWebView(owner) != null) {
                    // An error flagged earlier keeps the view hidden and dismisses instead of
                    // showing stale content.
                    if (ServerNotifyView.isReceiveError(owner)){
                        ServerNotifyView.getWebView(owner).setVisibility(View.INVISIBLE);
                        // Removing the callback before posting leaves at most one pending dismiss
                        // even when several error actions arrive.
                        ServerNotifyView.getSafeHandler(owner).removeCallbacks(ServerNotifyView.getDismissRunnable(owner));
                        ServerNotifyView.getSafeHandler(owner).postSafely(ServerNotifyView.getDismissRunnable(owner));
                    } else {
                        ServerNotifyView.getWebView(owner).setVisibility(View.VISIBLE);
                    }
                }
                return;
            case 2:
                // The error flag is set before the dismiss is queued, so an action 1 that runs
                // later still sees the error.
                ServerNotifyView.setReceiveError(owner, true);
                if (ServerNotifyView.getWebView(owner) != null) {
                    ServerNotifyView.getWebView(owner).setVisibility(View.INVISIBLE);
                }
                ServerNotifyView.getSafeHandler(owner).removeCallbacks(ServerNotifyView.getDismissRunnable(owner));
                ServerNotifyView.getSafeHandler(owner).postSafely(ServerNotifyView.getDismissRunnable(owner));
                return;
            default:
                ServerNotifyView.setReceiveError(owner, true);
                if (ServerNotifyView.getWebView(owner) != null) {
                    ServerNotifyView.getWebView(owner).setVisibility(View.INVISIBLE);
                }
                ServerNotifyView.getSafeHandler(owner).removeCallbacks(ServerNotifyView.getDismissRunnable(owner));
                ServerNotifyView.getSafeHandler(owner).postSafely(ServerNotifyView.getDismissRunnable(owner));
                return;
        }
    }
}
