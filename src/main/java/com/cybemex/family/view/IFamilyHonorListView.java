/*
 * Render view for FamilyHonorViewRenderData whose only outgoing intent is honorIntent.
 */
package com.cybemex.family.view;

import com.cybemex.family.render.FamilyHonorViewRenderData;

import cybemex.project.common.architecture.ActivityRenderView;
import cybemex.project.common.architecture.RenderIntent;

public interface IFamilyHonorListView extends ActivityRenderView<FamilyHonorViewRenderData> {
    RenderIntent honorIntent();
}
