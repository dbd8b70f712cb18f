/*
 * Presenter for achievement results; on attach it observes the view's init intent with a
 * dispatcher tagged 0.
 */
package cybemex.werewolf.achievement.presenter;

import cybemex.project.common.architecture.RenderPresenter;
import cybemex.project.common.architecture.RenderView;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.achievement.render.AchievementResultRenderData;
import cybemex.werewolf.achievement.view.IAchievementResultView;

import unnamed.ObserverDispatcher;

public class AchievementResultPresenter extends RenderPresenter<IAchievementResultView, AchievementResultRenderData> {

    public WereWolfRoomContext roomContext;

    @Override
    public final void onAttach(IAchievementResultView view) {
        ((IAchievementResultView) view).initIntent().observe(this, new ObserverDispatcher(AchievementResultPresenter.this, 0));
    }

    /**
     * Detach does no cleanup; the observer was registered with this presenter passed as its owner.
     */
    @Override
    public final void onDetach(IAchievementResultView view) {
    }

}
