/*
 * Shows the paged list of family approval entries. onCreate builds a FamilyApproveListPresenter
 * with an empty list and page index 0, wraps the container view in a FamilyApproveListViewImpl,
 * and attaches the presenter to it. It then asks for the first page by pushing a PageModel with
 * pageNum 0 and pageSize 20 through the view's pageIntent. It also sends a command to the React
 * Native bridge. onDestroy clears the view's activity reference and destroys the presenter.
 */
package com.cybemex.family;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garteria.view.ScreenUtils;
import com.cybemex.family.presenter.FamilyApproveListPresenter;
import com.cybemex.family.view.FamilyApproveListViewImpl;

import java.util.ArrayList;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.family.model.PageModel;
import cybemex.project.common.union.UnifiedBridge;

public class FamilyApproveListActivity extends SafeActivity {
    public static final int DEFAULT_FLAG = 0;

    public FamilyApproveListViewImpl viewImpl;
    public FamilyApproveListPresenter presenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same window setup as the other family screens: screen turned on, keyguard dismissed,
        // content drawn under a transparent status bar, and the title margin set to the status bar
        // height.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        try {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.layout_activity_family_approve_list);
        ((ConstraintLayout.LayoutParams) findViewById(R.id.fl_title_layout).getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(this);
        // The presenter's list and page index are set before attachView, so the presenter starts
        // from an empty list at page 0.
        presenter = new FamilyApproveListPresenter();
        presenter.approveList = new ArrayList<>();
        presenter.pageIndex = 0;
        viewImpl = new FamilyApproveListViewImpl(findViewById(R.id.container));
        // The view keeps a back reference to this activity; onDestroy sets it to null again.
        viewImpl.activity = this;
        presenter.attachView(viewImpl);
        // The first page request is pageNum 0 with 20 items, sent through the view's pageIntent
        // rather than called on the presenter directly.
        PageModel pageModel = new PageModel();
        pageModel.pageNum = 0;
        pageModel.pageSize = 20;
        viewImpl.pageIntent.k(pageModel);
        // Tells the React Native side through UnifiedBridge that the group request screen was
        // opened.
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_OPEN_GROUPREQ");
    }

    @Override
    public final void onActivityWindowInitFinish() {

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The activity reference is dropped before the presenter is destroyed.
        viewImpl.activity = null;
        presenter.destroy();
    }
}
