/*
 * Runnable that forwards a file path to one of the static ring or medal handlers of a
 * NameDecorateImageView.
 */
package unnamed;

import cybemex.project.common.view.NameDecorView;

public final class NameDecorImageRunnable implements Runnable {
    // Selects which image view callback run() dispatches to.
    public final int type;
    public final NameDecorView.NameDecorateImageView view;
    public final String path;

    public NameDecorImageRunnable(NameDecorView.NameDecorateImageView nameDecorateImageView, String str, int i) {
        this.type = i;
        this.view = nameDecorateImageView;
        this.path = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Type 0 loads a static ring file, 1 starts the medal animation and any other value starts
        // the SVGA ring animation; each handler gets the same view and path.
        switch (this.type) {
            case 0:
                NameDecorView.NameDecorateImageView.onLoadStaticRingFile(this.view, this.path);
                return;
            case 1:
                NameDecorView.NameDecorateImageView.onStartMedalAnim(this.view, this.path);
                return;
            default:
                NameDecorView.NameDecorateImageView.onStartSvgaRingAnim(this.view, this.path);
                return;
        }
    }
}
