/*
 * Shows family titles, tracks the selected one, and on finish hands it back to the calling
 * activity. Every field is public and none is set here, so activity, rootView, adapter and the
 * three intents must be assigned from outside. render dereferences adapter and rootView, so both
 * must be set before it is called.
 */
package com.cybemex.family.view;

import android.content.Intent;
import android.view.View;

import com.cybemex.family.FamilyTitleListActivity;
import com.cybemex.family.R;
import com.cybemex.family.adapter.FamilyTitleListAdapter;
import com.cybemex.family.render.FamilyTitleListViewRenderData;

import cybemex.project.common.architecture.RenderIntent;
import cybemex.project.common.family.model.FamilyInfoApiResult;

public class FamilyTitleListViewImpl implements IFamilyTitleListView {

    public FamilyTitleListActivity activity;

    public View rootView;
    /**
     * Last title from an info or select render; the finish branch returns it and does nothing
     * while it is null.
     */
    public FamilyInfoApiResult.FamilyInfoTitleDataItem selectedTitle;
    public FamilyTitleListAdapter adapter;

    public RenderIntent selectIntent;
    public RenderIntent initIntent;
    public RenderIntent finishIntent;

    @Override
    public RenderIntent selectIntent() {
        return selectIntent;
    }

    @Override
    public RenderIntent initIntent() {
        return initIntent;
    }

    @Override
    public RenderIntent finishIntent() {
        return finishIntent;
    }

    @Override
    public void render(FamilyTitleListViewRenderData renderData) {
        //刷新界面
        if (renderData instanceof FamilyTitleListViewRenderData.FamilyTitleInfoViewRenderData) {
            FamilyInfoApiResult.FamilyInfoTitleDataItem item = ((FamilyTitleListViewRenderData.FamilyTitleInfoViewRenderData) renderData).getItem();
            selectedTitle = item;
            // Owned title types and the full title list come from separate getters, getTitles and
            // getAllTitles.
            adapter.ownedTitleTypes = ((FamilyTitleListViewRenderData.FamilyTitleInfoViewRenderData) renderData).getTitles();
            adapter.titles = ((FamilyTitleListViewRenderData.FamilyTitleInfoViewRenderData) renderData).getAllTitles();
            adapter.selectedTitle = selectedTitle;
            adapter.notifyDataSetChanged();
            rootView.findViewById(R.id.result).setVisibility(View.GONE);
        } else if (renderData instanceof FamilyTitleListViewRenderData.FamilyTitleSelectViewRenderData) {
            // A selection only changes the chosen title; both lists stay as they were.
            FamilyInfoApiResult.FamilyInfoTitleDataItem item = ((FamilyTitleListViewRenderData.FamilyTitleSelectViewRenderData) renderData).getItem();
            selectedTitle = item;
            adapter.selectedTitle = selectedTitle;
            adapter.notifyDataSetChanged();
        }
        //结束页面，返回数据
        else if (renderData instanceof FamilyTitleListViewRenderData.FamilyTitleFinishRenderData) {
            // Result code 101 carries the title name under the key "101" and its title_type under
            // "102"; there is no result and no finish if activity or selectedTitle is null.
            if (activity != null && selectedTitle != null) {
                Intent intent = new Intent();
                intent.putExtra(String.valueOf(101), selectedTitle.name);
                intent.putExtra(String.valueOf(102), selectedTitle.title_type);
                activity.setResult(101, intent);
                activity.finish();
            }
        }
    }
}
