/*
 * Routes a click for VoiceMainViewNew2 by kind: kind 0 shows the clear-message dialog, any other
 * kind goes to onInitListenerView. Both receive the owning view and the clicked view, kind 0
 * calling on the owning view itself.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.component.VoiceMainViewNew2;

public final class VoiceMainViewClickListener implements View.OnClickListener {
    public final int $kind;
    public final VoiceMainViewNew2 view;

    public VoiceMainViewClickListener(VoiceMainViewNew2 view, int kind) {
        this.$kind = kind;
        this.view = view;
    }

    @Override
    public final void onClick(View clickedView) {
        switch (this.$kind) {
            case 0: {
                this.view.showClearMsgDialog(this.view, clickedView);
                return;
            }
            default: {
                VoiceMainViewNew2.onInitListenerView(this.view, clickedView);
            }
        }
    }
}
