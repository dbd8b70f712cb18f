/*
 * Runnable that runs a static gift-image action on a RingDecorateImageView with a string captured
 * at construction. Kind 0 calls loadStaticGiftImage and any other kind calls retryStaticGiftNow.
 */
package unnamed;

import cybemex.project.common.view.RingDecorView;

public final class RingDecorateRunnable implements Runnable {
    public final int kind;
    public final RingDecorView.RingDecorateImageView view;
    /**
     * Passed unchanged to whichever method runs; this class neither reads nor checks it.
     */
    public final String text;

    public RingDecorateRunnable(RingDecorView.RingDecorateImageView ringDecorateImageView, String str, int i) {
        this.kind = i;
        this.view = ringDecorateImageView;
        this.text = str;
    }

    @Override
    public final void run() {
        int i = this.kind;
        String str = this.text;
        RingDecorView.RingDecorateImageView ringDecorateImageView = this.view;
        switch (i) {
            case 0:
                RingDecorView.RingDecorateImageView.loadStaticGiftImage(ringDecorateImageView, str);
                return;
            default:
                RingDecorView.RingDecorateImageView.retryStaticGiftNow(ringDecorateImageView, str);
                return;
        }
    }
}
