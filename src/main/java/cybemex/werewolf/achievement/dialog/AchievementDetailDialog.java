/*
 * Dialog that shows one achievement's details through a presenter and view pair. The constructor
 * inflates the detail layout, copies its child views into an AchievementDetailViewImpl and hands
 * the item to a new AchievementDetailPresenter. init() then connects presenter, view and dialog,
 * and release() tears them down. When the dialog is created, its window is stretched to full size
 * and made transparent.
 */
package cybemex.werewolf.achievement.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.werewolf.achievement.model.AchievementListItem;
import cybemex.werewolf.achievement.presenter.AchievementDetailPresenter;
import cybemex.werewolf.achievement.view.AchievementDetailViewImpl;
import cybemex.werewolf.achievement.view.IAchievementDetailView;

public class AchievementDetailDialog extends SafeDialog {

    private IAchievementDetailView mView;
    private AchievementDetailPresenter mPresenter;

    /**
     * Only wiring happens here and nothing is rendered yet. Every lookup goes through the
     * container view, so an id missing from the layout leaves that field null.
     */
    public AchievementDetailDialog(@NonNull Context context, AchievementListItem item) {
        super(context, R.style.DarkDialog);
        setContentView(com.calmelix.R.layout.layout_werewolf_achievement_detail);
        View view = findViewById(com.calmelix.R.id.container);
        AchievementDetailViewImpl impl = new AchievementDetailViewImpl();
        impl.root = view;
        impl.icon = (ImageView) view.findViewById(com.calmelix.R.id.role_picture);
        impl.tierLabel = (TextView) view.findViewById(com.calmelix.R.id.role_level);
        impl.title = (TextView) view.findViewById(com.calmelix.R.id.role_name);
        impl.description = (TextView) view.findViewById(com.calmelix.R.id.achievement_detail);
        impl.getTimeText = (TextView) view.findViewById(com.calmelix.R.id.achievement_get_time);
        impl.tier1Label = (TextView) view.findViewById(com.calmelix.R.id.level_1);
        impl.tier2Label = (TextView) view.findViewById(com.calmelix.R.id.level_2);
        impl.tier3Label = (TextView) view.findViewById(com.calmelix.R.id.level_3);
        impl.tier1Icon = (ImageView) view.findViewById(com.calmelix.R.id.level_1_get);
        impl.tier2Icon = (ImageView) view.findViewById(com.calmelix.R.id.level_2_get);
        impl.tier3Icon = (ImageView) view.findViewById(com.calmelix.R.id.level_3_get);
        impl.tier1Desc = (TextView) view.findViewById(com.calmelix.R.id.level_1_count);
        impl.tier2Desc = (TextView) view.findViewById(com.calmelix.R.id.level_2_count);
        impl.tier3Desc = (TextView) view.findViewById(com.calmelix.R.id.level_3_count);
        impl.confirmButton = (Button) view.findViewById(com.calmelix.R.id.confirm);
        mView = impl;
        mPresenter = new AchievementDetailPresenter();
        // The item has to be set before the view is attached, because the presenter's onAttach
        // reads it to build the render data.
        mPresenter.item = item;
        setCancelable(true);
    }

    /**
     * Attaches the view to the presenter, whose onAttach renders the item. It then binds this
     * dialog to the view, so it has to be called after construction for anything to show.
     */
    public void init() {
        mPresenter.attachView(mView);
        mView.bindDialog(AchievementDetailDialog.this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Sets width and height to match the parent and makes the window background transparent.
        AppDecorateKt.setWindowSize(window, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        AppDecorateKt.setTransparentWindow(window);
    }

    @Override
    public void release() {
        // Undoes init(): the presenter is destroyed and the dialog is unbound from the view.
        mPresenter.destroy();
        mView.unbindDialog();
    }
}
