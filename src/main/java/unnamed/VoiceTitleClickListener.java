/*
 * Forwards a click on a title to one of five static handlers of VoiceTitleViewUINew, passing the
 * title view and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.component.VoiceTitleViewUINew;

public final class VoiceTitleClickListener implements View.OnClickListener {

    public final int mode;
    public final VoiceTitleViewUINew titleView;

    public VoiceTitleClickListener(VoiceTitleViewUINew voiceTitleViewUINew, int i) {
        this.mode = i;
        this.titleView = voiceTitleViewUINew;
    }

    @Override
    public final void onClick(View view) {
        // mode selects which of the title view's click handlers runs
        switch (this.mode) {
            case 0:
                VoiceTitleViewUINew.onFirstTitleClick(this.titleView, view);
                return;
            case 1:
                VoiceTitleViewUINew.onSecondTitleClick(this.titleView, view);
                return;
            case 2:
                VoiceTitleViewUINew.onThirdTitleClick(this.titleView, view);
                return;
            case 3:
                VoiceTitleViewUINew.onFourthTitleClick(this.titleView, view);
                return;
            // Modes 0 to 3 map to the first four handlers, and any other value, negative or above
            // 3, reaches the fifth.
            default:
                VoiceTitleViewUINew.onFifthTitleClick(this.titleView, view);
        }
    }
}
