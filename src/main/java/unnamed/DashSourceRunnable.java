/*
 * Wraps an ExoPlayer DashMediaSource as a Runnable, so that one of two of its methods can be
 * posted and run later, chosen by the kind given at construction.
 */
package unnamed;

import com.google.android.exoplayer2.source.dash.DashMediaSource;

public final class DashSourceRunnable implements Runnable {
    public final int kind;
    public final DashMediaSource source;

    public DashSourceRunnable(DashMediaSource dashMediaSource, int i) {
        this.kind = i;
        this.source = dashMediaSource;
    }

    @Override
    public final void run() {
        int i = this.kind;
        DashMediaSource dashMediaSource = this.source;
        switch (i) {
            case 0:
                int i2 = DashMediaSource.R;
                // Kind 0 calls j0 with no arguments; any other kind calls i0 with false.
                dashMediaSource.j0();
                return;
            default:
                int i3 = DashMediaSource.R;
                dashMediaSource.i0(false);
                return;
        }
    }
}
