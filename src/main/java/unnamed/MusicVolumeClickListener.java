/*
 * Maps the selector to one of four volume steps on an FMMusicControlWindow. Selectors 0 and 1
 * lower or raise the mic volume by 20, 2 lowers the accompaniment volume by 20, and any other
 * value raises it by 20.
 */
package unnamed;

import android.view.View;

import cybemex.project.fmroom.dialog.FMMusicControlWindow;

public final class MusicVolumeClickListener implements View.OnClickListener {
    public final int selector;
    public final FMMusicControlWindow window;

    public MusicVolumeClickListener(FMMusicControlWindow fMMusicControlWindow, int i) {
        this.selector = i;
        this.window = fMMusicControlWindow;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                this.window.adjustMicVolume(-20);
                return;
            case 1:
                this.window.adjustMicVolume(20);
                return;
            case 2:
                this.window.adjustAccompanyVolume(-20);
                return;
            default:
                this.window.adjustAccompanyVolume(20);
                return;
        }
    }
}
