/*
 * Click listener that switches a MusicResourceLibFragment to the tab given by its type.
 */
package unnamed;

import android.view.View;

import cybemex.project.music.fragment.MusicResourceLibFragment;

public final class MusicResourceTabClickListener implements View.OnClickListener {
    // Index of the tab this listener switches to.
    public final int type;
    public final MusicResourceLibFragment fragment;

    public MusicResourceTabClickListener(MusicResourceLibFragment musicResourceLibFragment, int i) {
        this.type = i;
        this.fragment = musicResourceLibFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Types 0 to 3 switch to the tab of the same index. Any other value, such as 7 or -1,
        // switches to tab 4, so tab 4 serves as the fallback.
        switch (this.type) {
            case 0:
                this.fragment.switchTab(0);
                return;
            case 1:
                this.fragment.switchTab(1);
                return;
            case 2:
                this.fragment.switchTab(2);
                return;
            case 3:
                this.fragment.switchTab(3);
                return;
            default:
                this.fragment.switchTab(4);
                return;
        }
    }
}
