/*
 * Render data for the honor list; its single subtype wraps one FamilyHonorBean, which is set in
 * the constructor and exposed only through a getter.
 */
package com.cybemex.family.render;

import cybemex.project.common.architecture.RenderData;
import cybemex.project.common.family.model.FamilyHonorBean;

public class FamilyHonorViewRenderData implements RenderData {

    public static class FamilyHonorListRenderData extends FamilyHonorViewRenderData{

        private FamilyHonorBean familyHonorBean;

        public FamilyHonorListRenderData(FamilyHonorBean familyHonorBean) {
            this.familyHonorBean = familyHonorBean;
        }

        public FamilyHonorBean getFamilyHonorBean() {
            return familyHonorBean;
        }
    }
}
