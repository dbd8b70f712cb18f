/*
 * When clicked, sends a dice game action for the view's gameType through
 * RoomSocketEngineHelper.sendGameAction. Mode 0 sends "give_up", and any other mode sends "show".
 */
package unnamed;

import android.view.View;

import cybemex.project.common.effect.view.RoomDiceView;
import cybemex.project.common.engine.RoomSocketEngineHelper;

public final class RoomDiceClickListener implements View.OnClickListener {
    public final int mode;
    public final RoomDiceView view;

    public RoomDiceClickListener(RoomDiceView roomDiceView, int n) {
        this.mode = n;
        this.view = roomDiceView;
    }

    @Override
    public final void onClick(View view) {
        if (this.mode == 0) {
            // gameType is read at click time, so a later change to the view's gameType is used.
            RoomSocketEngineHelper.sendGameAction(this.view.gameType, "give_up");
            return;
        }
        RoomSocketEngineHelper.sendGameAction(this.view.gameType, "show");
    }
}
