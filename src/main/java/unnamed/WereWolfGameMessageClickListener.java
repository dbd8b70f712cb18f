/*
 * Click listener for WereWolfGameMessageView that calls one static handler with the message view
 * and the clicked view. Kind 0 runs the player message handler, 1 the observer message handler, 2
 * the role detail handler, and any other value the random event handler.
 */
package unnamed;

import android.view.View;

import cybemex.werewolf.view.WereWolfGameMessageView;

public final class WereWolfGameMessageClickListener implements View.OnClickListener {
    public final int kind;
    public final WereWolfGameMessageView view;

    public WereWolfGameMessageClickListener(WereWolfGameMessageView wereWolfGameMessageView, int i) {
        this.kind = i;
        this.view = wereWolfGameMessageView;
    }

    @Override
    public final void onClick(View v) {
        int i = this.kind;
        if (i == 0) {
            WereWolfGameMessageView.onPlayerMessageClickLambda14(this.view, v);
        } else if (i == 1) {
            WereWolfGameMessageView.onObserverMessageClickLambda12(this.view, v);
        } else if (i != 2) {
            WereWolfGameMessageView.onRandomEventClickLambda29(this.view, v);
        } else {
            WereWolfGameMessageView.onRoleDetailClickLambda28(this.view, v);
        }
    }
}
