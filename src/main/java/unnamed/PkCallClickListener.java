/*
 * Click listener for a PK call view that maps its kind to one of three actions on the view's
 * current IPkCallContext: 0 cancels, 1 calls, and any other kind hangs up.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.pk.IPkCallContext;
import cybemex.project.voice.pk.PKCallView;

public final class PkCallClickListener implements View.OnClickListener {
    public final int kind;
    public final PKCallView view;

    public PkCallClickListener(PKCallView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The context is read at click time, so a listener built before the context is set
                // works once it is set. While the context is null, the click does nothing.
                IPkCallContext callContext = this.view.callContext;
                if (callContext != null) {
                    callContext.cancel();
                    return;
                }
                return;
            case 1:
                IPkCallContext callContext2 = this.view.callContext;
                if (callContext2 != null) {
                    callContext2.call();
                    return;
                }
                return;
            default:
                IPkCallContext callContext3 = this.view.callContext;
                if (callContext3 != null) {
                    callContext3.hangUp();
                    return;
                }
                return;
        }
    }
}
