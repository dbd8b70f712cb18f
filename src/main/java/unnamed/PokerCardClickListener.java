/*
 * Click handler for RoomPokerCardView's two game buttons. Mode 0 sends "give_up" and any other
 * mode sends "show", both through RoomSocketEngineHelper with the card view's gameContext, and the
 * clicked view is not used.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.effect.view.RoomPokerCardView;
import cybemex.project.common.engine.RoomSocketEngineHelper;

public final class PokerCardClickListener implements View.OnClickListener {
	public final int mode;
	public final RoomPokerCardView cardView;

	public PokerCardClickListener(RoomPokerCardView roomPokerCardView, int i) {
		this.mode = i;
		this.cardView = roomPokerCardView;
	}

	@Override
	public final void onClick(View view) {
		switch (this.mode) {
			case 0:
				RoomSocketEngineHelper.sendGameAction(this.cardView.gameContext, "give_up");
				return;
			default:
				RoomSocketEngineHelper.sendGameAction(this.cardView.gameContext, "show");
				return;
		}
	}
}
