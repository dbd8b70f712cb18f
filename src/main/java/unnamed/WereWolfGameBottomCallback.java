package unnamed;

import com.mirezo.action.ApiResult;
import com.mirezo.action.Filter;

import cybemex.werewolf.view.WereWolfGameBottomView;

/**
 * One object acts as both a Filter and an ApiResult for the game bottom view: check reports
 * whether speaking is allowed now, and onResult hands the loaded lottery config and any exception
 * to the view.
 */
public final class WereWolfGameBottomCallback implements ApiResult, Filter {
    public final WereWolfGameBottomView bottomView;

    public WereWolfGameBottomCallback(WereWolfGameBottomView wereWolfGameBottomView) {
        this.bottomView = wereWolfGameBottomView;
    }

    @Override
    public boolean check() {
        return WereWolfGameBottomView.canSpeakNow(this.bottomView);
    }

    @Override
    public void onResult(Exception exc, Object obj) {
        // The result must be a String or null; any other type fails the cast.
        WereWolfGameBottomView.onLotteryConfigLoaded(this.bottomView, (String) obj, exc);
    }
}
