/*
 * Runnable that calls one of two PlayerControlView methods when run: h for kind 0 and b for any
 * other kind.
 */
package unnamed;

import com.google.android.exoplayer2.ui.PlayerControlView;

public final class PlayerControlAction implements Runnable {
    public final int kind;
    public final PlayerControlView view;

    public PlayerControlAction(PlayerControlView playerControlView, int i) {
        this.kind = i;
        this.view = playerControlView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.view.h();
                return;
            default:
                this.view.b();
                return;
        }
    }
}
