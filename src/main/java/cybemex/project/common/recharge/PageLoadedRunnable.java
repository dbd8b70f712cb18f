/*
 * No-op task that the recharge page's WebViewClient posts on page start, page finish and load
 * error.
 */
package cybemex.project.common.recharge;

public final class PageLoadedRunnable implements Runnable {
    @Override
    public final void run() {

    }
}
