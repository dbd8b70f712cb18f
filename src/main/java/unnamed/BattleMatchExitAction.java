/*
 * Kotlin no-argument callback bound to a BattleMatchActivity; invoke runs one of two actions
 * chosen by mode and always returns Unit. Modes 0 and 1 cancel the battle match, passing the game
 * config's type or null when no config is set, then finish the activity. Mode 2 and every other
 * mode call BattleMatchActivity.scrollToBottom.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.DisConnectInfoResult;
import cybemex.project.hig.battle.activity.BattleMatchActivity;

public final class BattleMatchExitAction implements Function0 {
	public final int mode;
	public final BattleMatchActivity activity;

	public BattleMatchExitAction(BattleMatchActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final Object invoke() {
		switch (this.mode) {
		case 0: {
			BattleMatchActivity battleMatchActivity = this.activity;
			DisConnectInfoResult.GameConfig gameConfig = battleMatchActivity.gameConfig;
			ApiManager.cancelBattleMatch(gameConfig != null ? gameConfig.type : null);
			battleMatchActivity.finish();
			break;
		}
		case 1: {
			BattleMatchActivity battleMatchActivity = this.activity;
			DisConnectInfoResult.GameConfig gameConfig = battleMatchActivity.gameConfig;
			ApiManager.cancelBattleMatch(gameConfig != null ? gameConfig.type : null);
			battleMatchActivity.finish();
			break;
		}
		case 2: {
			BattleMatchActivity.scrollToBottom(this.activity);
			break;
		}
		default: {
			BattleMatchActivity.scrollToBottom(this.activity);
			break;
		}
		}
		return Unit.INSTANCE;
	}
}
