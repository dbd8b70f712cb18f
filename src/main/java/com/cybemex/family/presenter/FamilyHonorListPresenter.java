/*
 * Passes the view's honor intent stream to an ObserverDispatcher created with this presenter and
 * the code 20; onDetach has no work to do.
 */
package com.cybemex.family.presenter;

import com.cybemex.family.render.FamilyHonorViewRenderData;
import com.cybemex.family.view.IFamilyHonorListView;

import cybemex.project.common.architecture.RenderPresenter;

import unnamed.ObserverDispatcher;

public class FamilyHonorListPresenter extends RenderPresenter<IFamilyHonorListView, FamilyHonorViewRenderData> {

    @Override
    public final void onAttach(IFamilyHonorListView v) {
        v.honorIntent().observe(this, new ObserverDispatcher(this, 20));
    }

    @Override
    public final void onDetach(IFamilyHonorListView v) {
    }
}
