/*
 * Contract that FamilyRoomListViewImpl fulfils: four outgoing intents plus rendering of
 * FamilyRoomListViewRenderData.
 */
package com.cybemex.family.view;

import com.cybemex.family.render.FamilyRoomListViewRenderData;

import cybemex.project.common.architecture.ActivityRenderView;
import cybemex.project.common.architecture.RenderIntent;

public interface IFamilyRoomListView extends ActivityRenderView<FamilyRoomListViewRenderData> {

    /**
     * 初始化界面数据
     */
    RenderIntent initIntent();

    /**
     * 请求分页
     */
    RenderIntent pageIntent();

    RenderIntent selectIntent();

    /**
     * In the implementation, the back button fires this with null.
     */
    RenderIntent finishIntent();
}
