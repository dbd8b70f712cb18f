package unnamed;

import cybemex.project.voice.view.SmallGameView;

public final class SmallGameViewRunnable implements Runnable {

    public final int kind;
    public final SmallGameView view;

    public SmallGameViewRunnable(SmallGameView smallGameView, int i) {
        this.kind = i;
        this.view = smallGameView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 runs SmallGameView.k and any other kind runs j, on the same view.
        switch (this.kind) {
            case 0:
                SmallGameView.k(this.view);
                return;
            default:
                SmallGameView.j(this.view);
                return;
        }
    }
}
