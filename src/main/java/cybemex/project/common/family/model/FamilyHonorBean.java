/*
 * Wraps a list of honor entries, each with a name and image url. The list is passed to the
 * constructor, and getHonorList returns that same reference rather than a copy.
 */
package cybemex.project.common.family.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class FamilyHonorBean implements Keepable {

    public static class FamilyHonorInnerBean implements Keepable {
        public String name;
        public String imgeUrl;
    }

    private List<FamilyHonorInnerBean> honorList;

    public FamilyHonorBean(List<FamilyHonorInnerBean> honorList) {
        this.honorList = honorList;
    }

    public List<FamilyHonorInnerBean> getHonorList() {
        return honorList;
    }

}
