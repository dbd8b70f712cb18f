/*
 * Lists entries that each carry a type, a name, an image, a popular count and their own list of
 * StartNexusBean.Relations; TokensList is static nested.
 */
package cybemex.relationship.bean;

import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.common.model.StartNexusBean;

public class TokensListBean implements Keepable {
    public List<TokensList> list;

    public static class TokensList implements Keepable {
        public String type;
        public String name;
        public String image;
        public int popular;
        public List<StartNexusBean.Relations> relations;
    }
}
