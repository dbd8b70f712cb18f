/*
 * Deferred task that hands a head decor view and the string stored in url to one of two static
 * HeadDecorView methods, picked by the kind set at construction, so the call can be posted and run
 * later.
 */
package unnamed;

import cybemex.project.common.view.HeadDecorView;

public final class HeadDecorUpSeatAnimRunnable implements Runnable {
    public final String url;
    public final HeadDecorView view;
    public final int kind;

    public HeadDecorUpSeatAnimRunnable(HeadDecorView headDecorView, String str, int i) {
        this.kind = i;
        this.view = headDecorView;
        this.url = str;
    }

    @Override
    public final void run() {
        // Only kind 0 selects invokeSetUpSeatAnim; any other kind goes to invokeSetUpSeatHeadAnim.
        switch (this.kind) {
            case 0:
                HeadDecorView.invokeSetUpSeatAnim(this.view, this.url);
                return;
            default:
                HeadDecorView.invokeSetUpSeatHeadAnim(this.view, this.url);
                return;
        }
    }
}
