/*
 * Render messages for the approval list; each subtype extends the base type, so a single render
 * channel can carry all of them.
 */
package com.cybemex.family.render;

import java.util.List;

import cybemex.project.common.architecture.RenderData;
import cybemex.project.common.family.model.FamilyApproveModel;

public class FamilyApproveListViewRenderData implements RenderData {

    /**
     * optCount is the pending count the presenter passes in for the bottom action buttons.
     */
    public static class BottomOptButtonStatusRenderData extends FamilyApproveListViewRenderData{
        public int  optCount;

        public BottomOptButtonStatusRenderData(int optCount) {
            this.optCount = optCount;
        }
    }

    public static class NotifyRefreshDataRenderData extends FamilyApproveListViewRenderData{

    }

    public static class ItemHeadClickRenderData extends FamilyApproveListViewRenderData{
        public String userId;
    }

    public static class ItemClickRenderData extends FamilyApproveListViewRenderData{
        public FamilyApproveModel model;
    }

    /**
     * One page of approval models, plus a flag for whether another page can be requested.
     */
    public static class LoadPageRenderData extends FamilyApproveListViewRenderData{
        public List<FamilyApproveModel> datas;
        public boolean canLoadMore;
    }
}
