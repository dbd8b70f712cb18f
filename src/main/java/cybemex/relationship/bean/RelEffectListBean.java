/*
 * Holds a list of RelEffectListItem entries. Each pairs a rel_type and res_type with an int level
 * limit, two usage flags and left_days kept as text.
 */
package cybemex.relationship.bean;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class RelEffectListBean implements Keepable {
    public ArrayList<RelEffectListItem> list;

    public class RelEffectListItem implements Keepable{
        public String rel_type;
        public int level_limit;
        public boolean is_using;
        public boolean is_can_use;
        public String res_type;
        public String left_days;
    }
}
