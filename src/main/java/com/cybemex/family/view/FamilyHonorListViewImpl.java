/*
 * Renders the full family honor list screen. When a FamilyHonorListRenderData arrives, all its
 * honors go into a new FamilyHonorListAdapter on the recycler view, and honorIntent returns
 * whatever RenderIntent was assigned to renderIntent.
 */
package com.cybemex.family.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteria.PLog;
import com.cybemex.family.FamilyHonorListActivity;
import com.cybemex.family.adapter.FamilyHonorListAdapter;
import com.cybemex.family.render.FamilyHonorViewRenderData;

import java.util.List;

import cybemex.project.common.architecture.RenderData;
import cybemex.project.common.architecture.RenderIntent;
import cybemex.project.common.family.model.FamilyHonorBean;

public class FamilyHonorListViewImpl implements IFamilyHonorListView {

    /**
     * No constructor sets these fields. recyclerView must be assigned before render receives a
     * honor list, and honorIntent returns null until renderIntent is set.
     */
    public RenderIntent renderIntent;
    public View rootView;
    public ImageView backView;
    public TextView titleView;
    public ImageView toH5View;
    public RecyclerView recyclerView;

    public FamilyHonorListActivity activity;

    @Override
    public RenderIntent honorIntent() {
        return renderIntent;
    }

    @Override
    public void render(FamilyHonorViewRenderData data) {
        FamilyHonorViewRenderData renderData = (FamilyHonorViewRenderData) data;
        PLog.d("FamilyHonorListViewImpl", "render: " + renderData.toString());
        if (renderData instanceof FamilyHonorViewRenderData.FamilyHonorListRenderData) {
            FamilyHonorViewRenderData.FamilyHonorListRenderData familyHonorListRenderData = (FamilyHonorViewRenderData.FamilyHonorListRenderData) renderData;
            List<FamilyHonorBean.FamilyHonorInnerBean> listBeans = familyHonorListRenderData.getFamilyHonorBean().getHonorList();
            // A null list leaves the current adapter untouched; otherwise every honor is shown,
            // with no cap, through a new adapter.
            if (listBeans != null) {
                FamilyHonorListAdapter adapter = new FamilyHonorListAdapter();
                adapter.items = listBeans;
                recyclerView.setAdapter(adapter);
            }
        }
    }
}
