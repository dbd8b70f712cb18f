/*
 * LiveData observer for VoiceTitleViewUINew. Kind 0 casts each new value to Long and any other
 * kind casts it to List, then passes it to the matching handler; a value of the other type throws
 * ClassCastException at the cast.
 */
package unnamed;

import androidx.lifecycle.Observer;

import java.util.List;

import cybemex.project.voice.component.VoiceTitleViewUINew;

public final class VoiceTitleObserver implements Observer {
    public final int kind;
    public final VoiceTitleViewUINew titleView;

    public VoiceTitleObserver(VoiceTitleViewUINew voiceTitleViewUINew, int i) {
        this.kind = i;
        this.titleView = voiceTitleViewUINew;
    }

    @Override
    public final void onChanged(Object obj) {
        if (this.kind != 0) {
            VoiceTitleViewUINew.observeViewModelLambda0(this.titleView, (List) obj);
        } else {
            VoiceTitleViewUINew.observeViewModelLambda1(this.titleView, (Long) obj);
        }
    }
}
