/*
 * Lists gift entries, each a gift_type with a long spe_exp; the item class is inner.
 */
package cybemex.relationship.bean;

import com.mirezo.action.Keepable;

import java.util.List;

public class TaskGiftBeam implements Keepable {
    public List<TaskGiftItem> list;

    public class TaskGiftItem implements Keepable {
        public String gift_type;
        public long spe_exp;
    }
}
