/*
 * Declares the seven outgoing intents of the approve list screen (query, paging, approve, reject,
 * withdraw, title and member) and renders FamilyApproveListViewRenderData.
 */
package com.cybemex.family.view;

import com.cybemex.family.render.FamilyApproveListViewRenderData;

import cybemex.project.common.architecture.ActivityRenderView;
import cybemex.project.common.architecture.RenderIntent;

public interface IFamilyApproveListView extends ActivityRenderView<FamilyApproveListViewRenderData> {

    RenderIntent queryIntent();

    RenderIntent pageIntent();

    RenderIntent approveIntent();

    RenderIntent rejectIntent();

    RenderIntent withdrawIntent();

    RenderIntent titleIntent();

    RenderIntent memberIntent();
}
