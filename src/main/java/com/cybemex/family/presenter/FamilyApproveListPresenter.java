/*
 * Presenter for the family approval list. On attach it registers on the default EventBus and
 * passes each of the view's seven intent streams to a FamilyApproveObserver coded 0 to 6. On
 * detach it unregisters, so later events no longer reach it. Each FamilyApproveChangeEvent
 * triggers a list refresh and then sends the reduced pendingCount to the bottom buttons.
 */
package com.cybemex.family.presenter;

import com.cybemex.family.event.FamilyApproveChangeEvent;
import com.cybemex.family.render.FamilyApproveListViewRenderData;
import com.cybemex.family.view.IFamilyApproveListView;

import java.util.ArrayList;

import cybemex.project.common.architecture.RenderPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.FamilyApproveObserver;

public class FamilyApproveListPresenter extends RenderPresenter<IFamilyApproveListView, FamilyApproveListViewRenderData> {

    /**
     * Goes down by one for each FamilyApproveChangeEvent; for example, 3 becomes 2, and the bottom
     * button render data then carries 2.
     */
    public int pendingCount;
    public ArrayList approveList;
    public int pageIndex;

    @Override
    public final void onAttach(IFamilyApproveListView v) {
        EventBus.getDefault().register(this);
        v.pageIntent().observe(this, new FamilyApproveObserver(this, 0));
        v.approveIntent().observe(this, new FamilyApproveObserver(this, 1));
        v.rejectIntent().observe(this, new FamilyApproveObserver(this, 2));
        v.queryIntent().observe(this, new FamilyApproveObserver(this, 3));
        v.withdrawIntent().observe(this, new FamilyApproveObserver(this, 4));
        v.titleIntent().observe(this, new FamilyApproveObserver(this, 5));
        v.memberIntent().observe(this, new FamilyApproveObserver(this, 6));
    }

    @Override
    public final void onDetach(IFamilyApproveListView v) {
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers the event on the Android main thread, so both render calls run
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FamilyApproveChangeEvent event) {
        render(new FamilyApproveListViewRenderData.NotifyRefreshDataRenderData());
        --pendingCount;
        render(new FamilyApproveListViewRenderData.BottomOptButtonStatusRenderData(pendingCount));
    }
}
