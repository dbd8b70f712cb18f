/*
 * Binds the family join-approval list screen. It connects the back, approve-all and ignore-all
 * buttons, pull-to-refresh and the adapter's per-row callbacks to listeners and RenderIntent
 * fields, and hands those intents out through the IFamilyApproveListView getters. Row events and
 * bottom-of-list paging go out through the intents. Results come back through render, which picks
 * a branch by the concrete FamilyApproveListViewRenderData subtype. The canLoadMore flag is shared
 * by the scroll observer and render: reaching the bottom clears it and asks for the next page, and
 * a LoadPageRenderData sets it again from the loaded page.
 */
package com.cybemex.family.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteria.transport.TransportHelper;
import com.cybemex.family.FamilyApproveDetailActivity;
import com.cybemex.family.FamilyApproveListActivity;
import com.cybemex.family.R;
import com.cybemex.family.adapter.FamilyApproveListAdapter;
import com.cybemex.family.render.FamilyApproveListViewRenderData;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.architecture.RenderData;
import cybemex.project.common.architecture.RenderIntent;
import cybemex.project.common.family.model.FamilyApproveModel;
import cybemex.project.common.family.model.PageModel;
import cybemex.project.common.tool.WrapContentLinearLayoutManager;
import cybemex.project.voice.view.FlexibleRecycleView;

import unnamed.ApproveListClickListener;
import unnamed.MultiCallback;

public class FamilyApproveListViewImpl implements IFamilyApproveListView {

    public final View rootView;
    public final View backView;
    public final TextView approveAllView;
    public final TextView ignoreAllView;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final FlexibleRecycleView recyclerView;
    public final FamilyApproveListAdapter adapter;

    public FamilyApproveListActivity activity;

    // intent
    public final RenderIntent approveIntent = new RenderIntent();
    public final RenderIntent ignoreIntent = new RenderIntent();
    public final RenderIntent secondaryActionIntent = new RenderIntent();
    public final RenderIntent headClickIntent = new RenderIntent();
    /**
     * Holds the current PageModel. onSlideToBottom reads it with getValue, so if it holds no
     * value, reaching the bottom requests nothing.
     */
    public final RenderIntent pageIntent = new RenderIntent<>();
    public final RenderIntent primaryActionIntent = new RenderIntent();
    public final RenderIntent itemClickIntent = new RenderIntent();


    //page
    public boolean canLoadMore = true;


    /**
     * The layout manager and adapter are set here, before any render call touches adapter.items.
     * The three buttons get ApproveListClickListener instances and the refresh layout gets a
     * MultiCallback, each built with this view and its own integer tag.
     */
    public FamilyApproveListViewImpl(View rootView) {
        this.rootView = rootView;
        backView = rootView.findViewById(R.id.back);
        approveAllView = rootView.findViewById(R.id.id_family_approve_all);
        ignoreAllView = rootView.findViewById(R.id.id_family_ignore_all);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(rootView.getContext()));
        adapter = new FamilyApproveListAdapter(rootView.getContext());
        recyclerView.setAdapter(adapter);

        backView.setOnClickListener(new ApproveListClickListener(this, 0));
        approveAllView.setOnClickListener(new ApproveListClickListener(this, 1));
        ignoreAllView.setOnClickListener(new ApproveListClickListener(this, 2));
        swipeRefreshLayout.setOnRefreshListener(new MultiCallback(this, 4));
        // Each row callback passes its argument to one intent: item tap to itemClickIntent,
        // approve to approveIntent, avatar tap to headClickIntent with the user id, and ignore to
        // ignoreIntent.
        adapter.optClickListener = new FamilyApproveListAdapter.OnItemOptClickListener() {

            @Override
            public void onItemClick(FamilyApproveModel approveModel) {
                itemClickIntent.k(approveModel);
            }

            @Override
            public void onApproveClick(FamilyApproveModel approveModel) {
                approveIntent.k(approveModel);
            }

            @Override
            public void onUserClick(String userId) {
                headClickIntent.k(userId);
            }

            @Override
            public void onIgnoreClick(FamilyApproveModel approveModel) {
                ignoreIntent.k(approveModel);
            }
        };

        // Only onSlideToBottom acts; the other observer callbacks are left empty.
        recyclerView.setObserver(new FlexibleRecycleView.FlexibleRecycleViewObserver() {

            @Override
            public void onScrollStopped() {

            }

            @Override
            public void onSlideEnd(boolean isBottom) {

            }

            @Override
            public void onTouched() {

            }

            @Override
            public void onEndTouch() {

            }

            @Override
            public void onScrolled(int dx, int dy) {

            }

            @Override
            public void onSlideToBottom() {
                // Clearing the flag first stops repeated bottom events from asking for another
                // page until render delivers a LoadPageRenderData. The stored PageModel is changed
                // in place, so pageNum 2 becomes 3 and that same object is passed on. If no
                // PageModel is held yet, the flag stays false and nothing is requested until a
                // page render restores it.
                if (canLoadMore) {
                    canLoadMore = false;
                    PageModel pageModel = (PageModel) pageIntent.getValue();
                    if (pageModel != null) {
                        pageModel.pageNum++;
                        pageIntent.k(pageModel);
                    }
                }
            }

            @Override
            public void onKeyBoardShow() {

            }

            @Override
            public void onKeyBoardDismiss() {

            }
        });
    }

    /**
     * The getters hand out fields whose names differ from the getter names. approveIntent() gives
     * primaryActionIntent, queryIntent() gives the approveIntent field fed by row approve taps,
     * memberIntent() gives pageIntent, and pageIntent() gives secondaryActionIntent.
     */
    @Override
    public RenderIntent approveIntent() {
        return primaryActionIntent;
    }

    @Override
    public RenderIntent rejectIntent() {
        return ignoreIntent;
    }

    @Override
    public RenderIntent memberIntent() {
        return pageIntent;
    }

    @Override
    public RenderIntent pageIntent() {
        return secondaryActionIntent;
    }

    @Override
    public RenderIntent queryIntent() {
        return approveIntent;
    }

    /**
     * Avatar taps feed this intent with the tapped user's id.
     */
    @Override
    public RenderIntent titleIntent() {
        return headClickIntent;
    }

    /**
     * Row taps feed this intent with the tapped FamilyApproveModel.
     */
    @Override
    public RenderIntent withdrawIntent() {
        return itemClickIntent;
    }

    /**
     * Only the four subtypes below are handled; any other render data is ignored.
     */
    @Override
    public void render(FamilyApproveListViewRenderData data) {
        FamilyApproveListViewRenderData renderData = (FamilyApproveListViewRenderData) data;
        // A refresh signal redraws the rows from adapter.items without changing them.
        if (renderData instanceof FamilyApproveListViewRenderData.NotifyRefreshDataRenderData) {
            adapter.notifyDataSetChanged();
        } else if (renderData instanceof FamilyApproveListViewRenderData.ItemClickRenderData) {
            Context context = rootView.getContext();
            FamilyApproveModel model = ((FamilyApproveListViewRenderData.ItemClickRenderData) renderData).model;
            // The model travels through TransportHelper under the key
            // "FamilyApproveDetailActivity" rather than as an Intent extra, and it is stored
            // before the activity starts.
            Intent intent = new Intent(context, FamilyApproveDetailActivity.class);
            TransportHelper.putTransportable("FamilyApproveDetailActivity", model);
            context.startActivity(intent);
        } else if (renderData instanceof FamilyApproveListViewRenderData.ItemHeadClickRenderData) {
            String userId = ((FamilyApproveListViewRenderData.ItemHeadClickRenderData) renderData).userId;
            PersonalInfoActivity.Launch(rootView.getContext(), userId);
        } else if (renderData instanceof FamilyApproveListViewRenderData.LoadPageRenderData) {
            // A loaded page replaces the adapter's items entirely instead of appending, so datas
            // must hold every row to show. The refresh spinner stops first, and canLoadMore takes
            // the page's own flag, which turns bottom paging back on when it is true.
            swipeRefreshLayout.setRefreshing(false);
            FamilyApproveListViewRenderData.LoadPageRenderData loadPageRenderData = (FamilyApproveListViewRenderData.LoadPageRenderData) renderData;
            List<FamilyApproveModel> datas = loadPageRenderData.datas;
            ArrayList adapterDatas = adapter.items;
            adapterDatas.clear();
            adapterDatas.addAll(datas);
            adapter.notifyDataSetChanged();
            canLoadMore = loadPageRenderData.canLoadMore;
        }
    }


}
