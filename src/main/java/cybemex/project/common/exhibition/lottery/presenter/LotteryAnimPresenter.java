/*
 * Presenter for the lottery animation. On attach it subscribes to LotteryResult events tagged with
 * itself, resumes its handler and observes the view's show and finish intents. On detach it
 * releases the handler and drops sticky events for that same tag.
 */
package cybemex.project.common.exhibition.lottery.presenter;

import com.garteria.RxToolKit;

import java.util.ArrayList;

import cybemex.project.common.architecture.RenderPresenter;
import cybemex.project.common.exhibition.lottery.render.LotteryAnimRenderData;
import cybemex.project.common.exhibition.lottery.view.ILotteryAnimView;
import cybemex.project.common.model.LotteryResult;
import cybemex.project.common.utils.SafeHandler;

import unnamed.EventRouter;
import unnamed.LotteryAnimObserver;

public class LotteryAnimPresenter extends RenderPresenter<ILotteryAnimView, LotteryAnimRenderData> {

    public SafeHandler handler;

    public boolean isPlaying;
    public ArrayList pendingResults;

    @Override
    public final void onAttach(ILotteryAnimView view) {
        // The tag passed here, this presenter, is the same tag that onDetach hands to
        // removeSticky.
        RxToolKit.RxBuilder builder = RxToolKit.Build(LotteryResult.class, this);
        builder.action = new EventRouter(this, 8);
        builder.subscribe2();
        handler.resume();
        // Observer code 0 is bound to the show intent and code 1 to the finish intent.
        view.getShowIntent().observe(this, new LotteryAnimObserver(this, 0));
        view.getFinishIntent().observe(this, new LotteryAnimObserver(this, 1));
    }

    @Override
    public final void onDetach(ILotteryAnimView view) {
        handler.release();
        RxToolKit.removeSticky(this);
    }
}
