/*
 * Render view for FamilyTitleListViewRenderData with three outgoing intents: select, init and
 * finish.
 */
package com.cybemex.family.view;

import com.cybemex.family.render.FamilyTitleListViewRenderData;

import cybemex.project.common.architecture.ActivityRenderView;
import cybemex.project.common.architecture.RenderIntent;

public interface IFamilyTitleListView extends ActivityRenderView<FamilyTitleListViewRenderData> {

    /**
     * 选中
     */
    RenderIntent selectIntent();

    /**
     * 初始化数据
     */
    RenderIntent initIntent();

    /**
     * 完成，返回数据
     */
    RenderIntent finishIntent();
}
