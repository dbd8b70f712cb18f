/*
 * Render messages for the title list: a full info message, a selection message and an empty finish
 * marker, all extending the base type.
 */
package com.cybemex.family.render;

import java.util.List;

import cybemex.project.common.architecture.RenderData;
import cybemex.project.common.family.model.FamilyInfoApiResult;
import cybemex.project.common.family.model.FamilyTitles;

public class FamilyTitleListViewRenderData implements RenderData {

    /**
     * Bundles every available FamilyTitle, a list of title strings and one
     * FamilyInfoTitleDataItem. The constructor takes them as allTitles, titles, item, which is not
     * the order the fields are declared in.
     */
    public static class FamilyTitleInfoViewRenderData extends FamilyTitleListViewRenderData {

        private List<FamilyTitles.FamilyTitle> allTitles;

        private FamilyInfoApiResult.FamilyInfoTitleDataItem item;

        private List<String> titles;

        public FamilyTitleInfoViewRenderData(List<FamilyTitles.FamilyTitle> allTitles, List<String> titles, FamilyInfoApiResult.FamilyInfoTitleDataItem item) {
            this.allTitles = allTitles;
            this.titles = titles;
            this.item = item;
        }

        public List<FamilyTitles.FamilyTitle> getAllTitles() {
            return allTitles;
        }

        public FamilyInfoApiResult.FamilyInfoTitleDataItem getItem() {
            return item;
        }

        public List<String> getTitles(){
            return titles;
        }
    }

    /**
     * Carries only the chosen title item.
     */
    public static class FamilyTitleSelectViewRenderData extends FamilyTitleListViewRenderData {

        private FamilyInfoApiResult.FamilyInfoTitleDataItem item;

        public FamilyTitleSelectViewRenderData(FamilyInfoApiResult.FamilyInfoTitleDataItem item) {
            this.item = item;
        }

        public FamilyInfoApiResult.FamilyInfoTitleDataItem getItem() {
            return item;
        }
    }

    /**
     * Empty marker; its type alone tells the view that the title screen is finishing.
     */
    public static class FamilyTitleFinishRenderData extends FamilyTitleListViewRenderData {
    }

}
