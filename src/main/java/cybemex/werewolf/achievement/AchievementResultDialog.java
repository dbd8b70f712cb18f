/*
 * Full-screen, non-cancelable dialog that shows the achievement settlement. The constructor builds
 * a presenter holding the room context, plus a view object wired to the layout's holder, close and
 * confirm widgets. init binds that view to the dialog, attaches it to the presenter and dispatches
 * the server result through the view's init intent. release undoes the binding and then destroys
 * the presenter.
 */
package cybemex.werewolf.achievement;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.R;

import cybemex.project.common.architecture.RenderIntent;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.achievement.model.AchievementResultServer;
import cybemex.werewolf.achievement.presenter.AchievementResultPresenter;
import cybemex.werewolf.achievement.view.AchievementResultViewImpl;
import cybemex.werewolf.achievement.view.IAchievementResultView;

/**
 * 结算-成就结算
 */
public class AchievementResultDialog extends SafeDialog {

    private AchievementResultPresenter mAchievementResultPresenter;
    private IAchievementResultView mAchievementResultView;

    public AchievementResultDialog(WereWolfRoomContext roomContext) {
        super(roomContext.getAndroidContext(), R.style.DarkDialog);
        setContentView(com.calmelix.R.layout.layout_werewolf_dialog_achievement_result);

        // Back presses and outside touches do not dismiss the dialog. The view is given the close
        // and confirm buttons below.
        setCancelable(false);

        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        AchievementResultPresenter presenter = new AchievementResultPresenter();
        presenter.roomContext = roomContext;
        mAchievementResultPresenter = presenter;

        View view = findViewById(com.calmelix.R.id.container);
        AchievementResultViewImpl resultView = new AchievementResultViewImpl();
        resultView.renderIntent = new RenderIntent<>();
        resultView.rootView = view;
        resultView.container = (ViewGroup) view.findViewById(com.calmelix.R.id.holder);
        resultView.closeButton = view.findViewById(com.calmelix.R.id.close);
        resultView.confirmButton = view.findViewById(com.calmelix.R.id.btn_sure);
        mAchievementResultView = resultView;
    }

    /**
     * Call once per result. The steps run in order, so the view already holds the dialog and the
     * presenter by the time the result is dispatched.
     */
    public void init(AchievementResultServer achievementResultServer) {
        mAchievementResultView.bindDialog(this);
        mAchievementResultPresenter.attachView(mAchievementResultView);
        mAchievementResultView.initIntent().dispatch(achievementResultServer);
    }

    @Override
    public void release() {
        mAchievementResultView.unbindDialog();
        mAchievementResultPresenter.destroy();
    }
}
