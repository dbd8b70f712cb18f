/*
 * Presenter for a family's room list. It resumes its SafeHandler on attach and releases it on
 * detach. The view's init, select, page and finish intents go to FamilyRoomListObserver instances
 * coded 0, 1, 2 and 3.
 */
package com.cybemex.family.presenter;

import com.cybemex.family.render.FamilyRoomListViewRenderData;
import com.cybemex.family.view.IFamilyRoomListView;

import java.util.ArrayList;

import cybemex.project.common.architecture.RenderPresenter;
import cybemex.project.common.utils.SafeHandler;

import unnamed.FamilyRoomListObserver;

public class FamilyRoomListPresenter extends RenderPresenter<IFamilyRoomListView, FamilyRoomListViewRenderData> {

    public ArrayList rooms;
    public String familyId;
    /**
     * Must be assigned before onAttach, which calls resume on it without a null check.
     */
    public SafeHandler handler;
    public boolean refreshing;

    @Override
    public final void onAttach(IFamilyRoomListView v) {
        handler.resume();
        v.finishIntent().observe(this, new FamilyRoomListObserver(this, 3));
        v.selectIntent().observe(this, new FamilyRoomListObserver(this, 1));
        v.pageIntent().observe(this, new FamilyRoomListObserver(this, 2));
        v.initIntent().observe(this, new FamilyRoomListObserver(this, 0));
    }

    @Override
    public final void onDetach(IFamilyRoomListView v) {
        handler.release();
    }
}
