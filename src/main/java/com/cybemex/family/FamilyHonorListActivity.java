/*
 * Shows a list of family honors passed in through TransportHelper under this activity's simple
 * class name. onCreate sets the layout and window flags, then builds a FamilyHonorListViewImpl by
 * hand: it creates its RenderIntent, sets the root, back, title, to-H5 and RecyclerView fields,
 * and wires back and to-H5 clicks as cases 0 and 1. The presenter is attached, and only then is
 * the list pushed through renderIntent. onDestroy destroys the presenter.
 */
package com.cybemex.family;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteria.PLog;
import com.garteria.transport.TransportHelper;
import com.cybemex.family.presenter.FamilyHonorListPresenter;
import com.cybemex.family.view.FamilyHonorListViewImpl;

import java.util.List;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.architecture.RenderIntent;

import unnamed.FamilyHonorClickListener;

public class FamilyHonorListActivity extends SafeActivity {

    public FamilyHonorListViewImpl viewImpl;
    public FamilyHonorListPresenter presenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the other family screens, the layout is set before the window flags and no status
        // bar margin is applied.
        setContentView(R.layout.activity_family_honor_list);
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // The transported object is cast to a raw List and passed on unchanged, even when it is
        // null.
        List models = (List) TransportHelper.getTransport(FamilyHonorListActivity.class.getSimpleName());
        View root = findViewById(R.id.m_root);
        viewImpl = new FamilyHonorListViewImpl();
        // The RenderIntent must exist before attachView, and every view field must be set before
        // the list is emitted at the end of onCreate.
        viewImpl.renderIntent = new RenderIntent<>();
        viewImpl.rootView = root;
        viewImpl.backView = (ImageView) root.findViewById(R.id.iv_back);
        viewImpl.titleView = (TextView) root.findViewById(R.id.tv_title);
        viewImpl.toH5View = (ImageView) root.findViewById(R.id.iv_to_h5);
        viewImpl.recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        // The listener gets the view object, not the activity: case 0 for the back icon and case 1
        // for the to-H5 icon.
        viewImpl.backView.setOnClickListener(new FamilyHonorClickListener(viewImpl, 0));
        viewImpl.toH5View.setOnClickListener(new FamilyHonorClickListener(viewImpl, 1));
        viewImpl.activity = this;
        presenter = new FamilyHonorListPresenter();
        presenter.attachView(viewImpl);
        // The honor models are emitted only after the presenter is attached.
        viewImpl.renderIntent.k(models);
    }

    @Override
    public final void onActivityWindowInitFinish() {

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        // Logs under the FamilyHonorListViewImpl tag after the presenter is destroyed.
        PLog.debug("FamilyHonorListViewImpl", "detach: ");
    }
}
