/*
 * Carries one int, left_remove_time, which reads 0 when unset.
 */
package cybemex.relationship.bean;

import com.mirezo.action.Keepable;

public class RemoveRequireBean implements Keepable {
    public int left_remove_time;
}
