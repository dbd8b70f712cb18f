/*
 * Presenter for the family title list. It resumes its SafeHandler on attach and releases it on
 * detach, and it sends the view's init, finish and select intents to FamilyTitleObserver instances
 * coded 0, 1 and 2.
 */
package com.cybemex.family.presenter;

import com.cybemex.family.render.FamilyTitleListViewRenderData;
import com.cybemex.family.view.IFamilyTitleListView;

import cybemex.project.common.architecture.RenderPresenter;
import cybemex.project.common.family.model.FamilyLightInfo;
import cybemex.project.common.utils.SafeHandler;

import unnamed.FamilyTitleObserver;

public class FamilyTitleListPresenter extends RenderPresenter<IFamilyTitleListView, FamilyTitleListViewRenderData> {


    /**
     * Must be set before onAttach, which calls resume on it.
     */
    public SafeHandler handler;
    public FamilyLightInfo familyInfo;

    @Override
    public final void onAttach(IFamilyTitleListView v) {
        handler.resume();
        v.initIntent().observe(this, new FamilyTitleObserver(this, 0));
        v.finishIntent().observe(this, new FamilyTitleObserver(this, 1));
        v.selectIntent().observe(this, new FamilyTitleObserver(this, 2));
    }

    @Override
    public final void onDetach(IFamilyTitleListView v) {
        handler.release();
    }
}
