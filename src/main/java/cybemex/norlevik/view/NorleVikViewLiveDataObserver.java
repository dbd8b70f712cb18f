/*
 * LiveData observer whose kind decides how a change reaches the NorleVikView. Kind 0 takes a
 * Boolean and posts a SpeakingStateUpdate to the view's dispatcher. Any other kind takes an
 * Integer and posts a call to updateUnReadCount. Null values are ignored, and both updates run
 * through the dispatcher rather than inside onChanged.
 */
package cybemex.norlevik.view;

import androidx.lifecycle.Observer;

public final class NorleVikViewLiveDataObserver implements Observer {
    public final int kind;
    public final NorleVikView view;

    public NorleVikViewLiveDataObserver(NorleVikView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                // A value of the wrong type for the kind throws ClassCastException here, or at the
                // Integer cast below.
                Boolean bool = (Boolean) obj;
                if (bool != null) {
                    boolean it = bool.booleanValue();
                    final NorleVikView norleVikView = this.view;
                    norleVikView.dispatcher.post(new SpeakingStateUpdate(it, norleVikView));
                    return;
                }
                return;
            default:
                Integer num = (Integer) obj;
                if (num != null) {
                    int it = num.intValue();
                    final NorleVikView norleVikView = this.view;
                    norleVikView.dispatcher.post(() -> norleVikView.updateUnReadCount(it));
                    return;
                }
                return;
        }
    }
}
