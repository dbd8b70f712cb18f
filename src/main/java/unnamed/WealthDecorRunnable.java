package unnamed;

import cybemex.project.common.effect.wealthdecor.WealthDecorManiFest;
import cybemex.project.common.view.WealthDecorView;

/**
 * Defers setting a wealth decoration on a WealthDecorView with a manifest item and a time value.
 * The two constructors differ only in the order of their last two arguments, and that order fixes
 * the kind: item then time gives kind 0, and time then item gives kind 1.
 */
public final class WealthDecorRunnable implements Runnable {
    public final int kind;
    public final WealthDecorView view;
    public final long time;
    public final WealthDecorManiFest.WealthDecorManiFestItem item;

    public WealthDecorRunnable(WealthDecorView view, WealthDecorManiFest.WealthDecorManiFestItem item, long time) {
        this.kind = 0;
        this.view = view;
        this.item = item;
        this.time = time;
    }

    public WealthDecorRunnable(WealthDecorView view, long time, WealthDecorManiFest.WealthDecorManiFestItem item) {
        this.kind = 1;
        this.view = view;
        this.time = time;
        this.item = item;
    }

    @Override
    public final void run() {
        WealthDecorView it = this.view;
        // Kind 0 runs the normal set step and kind 1 the big variant; both receive the view, time
        // and item.
        switch (kind) {
            case 0:
                WealthDecorManiFest.WealthDecorManiFestItem item = this.item;
                long time = this.time;
                WealthDecorView.runSetWealthDecorate(it, time, item);
                return;
            default:
                long time2 = this.time;
                WealthDecorManiFest.WealthDecorManiFestItem item2 = this.item;
                WealthDecorView.runSetWealthDecorateBig(it, time2, item2);
                return;
        }
    }
}
